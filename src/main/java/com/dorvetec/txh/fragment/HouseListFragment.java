/*
 * Shows a list of houses for one district, fetched page by page through HouseApi. onCreateView
 * binds the views, then initView builds the adapter, the sort and district choices and the default
 * cityid, initViewValue sends the first request, and initEvent wires pull-down to onPullToRefresh
 * and pull-up to onLoadMoreHouser. Both requests read the response's "list" object into page and
 * its "data" array into houses: a refresh replaces mList, a load-more appends to it. Each result
 * then goes through sortHouse, which orders mList by mSortType and hands it to the adapter.
 * Picking a sort option resorts mList in place, and picking a district changes cityid and
 * refreshes.
 */
package com.dorvetec.txh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.MainActivity;
import com.dorvetec.txh.adapter.HouseAdapter;
import com.dorvetec.txh.bean.House;
import com.dorvetec.txh.bean.HouseDistrict;
import com.dorvetec.txh.bean.Page;
import com.dorvetec.txh.bean.Status;
import com.dorvetec.txh.custom.StatusSelectPopup;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.LoadingDialogBuilder;
import com.dorvetec.txh.custom.xlistview.XListView;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.http.api.HouseApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.HouseComparatorUtil;
import com.dorvetec.txh.tool.HouseComparatorUtil.HouseSortType;
import com.dorvetec.txh.tool.JsonHepler;
import com.dorvetec.txh.tool.TimeUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the sort popup; the district popup uses a separate anonymous
 * listener.
 */
public class HouseListFragment extends BaseFragment implements StatusSelectPopup.OnStatusListener {
    @InjectView(R.id.layout_district)
    RelativeLayout mDistrictLayout;
    
    @InjectView(R.id.text_district)
    TextView mDistrictText;
    
    @InjectView(R.id.list_house)
    XListView mHouseListView;
    
    @InjectView(R.id.img_district_status)
    ImageView mDistrictStatusImage;
    
    @InjectView(R.id.header_text_title)
    TextView mTitleText;
    
    @InjectView(R.id.line)
    View mStatusLineView;
    
    @InjectView(R.id.text_nodata)
    TextView mNoDataText;
    
    @InjectView(R.id.text_status)
    TextView mStatusText;
    
    @InjectView(R.id.img_status)
    ImageView mStatusImg;
    
    @InjectView(R.id.layout_status)
    RelativeLayout mStatusLayout;
    
    @InjectView(R.id.header_img_right_icon)
    ImageView mHeaderRightImg;
    
    @InjectView(R.id.header_img_left_icon)
    ImageView mHeaderLeftImg;
    
    /**
     * Created in initView; sortHouse and displayNoDataText dereference it, so initView must have
     * run before either is called.
     */
    private HouseAdapter mAdapter;
    
    /**
     * Holds the dialog from the latest showDialog call, and that is the one dismissDialog closes.
     */
    protected LoadingDialogBuilder mDialog;
    /**
     * Stays null until a response arrives; a refresh replaces it, a load-more appends to it, and
     * sortHouse reorders it in place.
     */
    protected List<House> mList = null;
    
    /**
     * Filled in initView in the order commission, total price, unit price, so its indexes 0, 1 and
     * 2 match the cases in onItemClick.
     */
    protected List<Status> mStatusList = new ArrayList<Status>();
    /**
     * One entry per account district; each Status value is the district id that becomes cityid
     * when picked.
     */
    protected List<Status> mDistrictList = new ArrayList<Status>();
    /**
     * Sent with every pull-to-refresh; it starts at the account's default district and changes
     * when an item is picked in the district popup.
     */
    private int cityid = 0;
    
    /**
     * Replaced by the paging fields of each successful response; its current_page and per_page
     * drive the next load-more request.
     */
    private Page page = new Page();
    // 0 = total price, 1 = unit price, 2 = commission
    private int mSortType = HouseSortType.AMOUNT;
    
    /**
     * 排序当前显示的是哪个
     */
    protected int mStatusSelectIndex = 0;
    /**
     * Index into mDistrictList that the district popup shows as selected; set to the default
     * district in initView and to the picked item afterwards.
     */
    protected int mDistrictStatusSelectIndex = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_houses, container, false);
        // Must come before the init calls, since all three use the bound fields.
        ButterKnife.inject(this, rootView);
        
        // initView must precede initViewValue, because it sets cityid to the default district that
        // the first request sends.
        initView();
        initViewValue();
        initEvent();
        return rootView;
    }
    
    protected void showDialog() {
        // A new dialog is built on each call, so its reference here is always the newest one.
        mDialog = new LoadingDialogBuilder(getActivity());
        mDialog.show();
    }
    
    @OnClick(R.id.layout_status)
    public void selectStatus() {
        // The popup reports through onItemClick and dismiss below; the arrow is switched to "up"
        // while it is open and back to "down" in dismiss.
        new StatusSelectPopup(mStatusLayout, mStatusList, this)
                .setSelectIndex(mStatusSelectIndex)
                .show(mStatusLayout, 0);
        mStatusImg.setImageResource(R.drawable.status_up);
    }
    
    @OnClick(R.id.layout_district)
    public void selectDistrict() {
        new StatusSelectPopup(mDistrictLayout, mDistrictList,
                new StatusSelectPopup.OnStatusListener() {
                    
                    @Override
                    public void onItemClick(int which) {
                        mDistrictStatusSelectIndex = which;
                        mDistrictText.setText(mDistrictList.get(which).text);
                        
                        Status status = mDistrictList.get(which);
                        // A new district replaces the list through a full refresh, so houses from
                        // the previous district do not stay in mList.
                        cityid = status.value;
                        showDialog();
                        onPullToRefresh();
                    }
                    
                    @Override
                    public void dismiss() {
                        mDistrictStatusImage.setImageResource(R.drawable.status_down);
                    }
                }).setSelectIndex(mDistrictStatusSelectIndex).show(mDistrictLayout,
                0);
        mDistrictStatusImage.setImageResource(R.drawable.status_up);
    }
    
    /**
     * Reorders mList in place through HouseComparatorUtil according to mSortType; for example,
     * after the second sort entry is picked, mSortType is TOTALPRICE and sortByTotalPrice runs.
     */
    protected void sortHouse() {
        if (mList != null)
            switch (mSortType) {
                case HouseSortType.TOTALPRICE:
                    HouseComparatorUtil.sortByTotalPrice(mList);
                    break;
                
                case HouseSortType.PRICE:
                    HouseComparatorUtil.sortByRrice(mList);
                    break;
                
                case HouseSortType.AMOUNT:
                    HouseComparatorUtil.sortByAmount(mList);
                    break;
                
                default:
                    break;
            }
        // Runs whether or not mList is null, and the adapter receives the same list object that
        // was sorted.
        mAdapter.setList(mList);
        mAdapter.notifyDataSetChanged();
    }
    
    protected void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
    
    protected void initEvent() {
        
        // Pull-down triggers onPullToRefresh and pull-up triggers onLoadMoreHouser; both stop the
        // header or footer spinner in their callbacks.
        mHouseListView.setXListViewListener(new XListView.IXListViewListener() {
            
            @Override
            public void onRefresh() {
                onPullToRefresh();
            }
            
            @Override
            public void onLoadMore() {
                onLoadMoreHouser();
            }
        });
        
    }
    
    protected void initView() {
        mHouseListView.setPullRefreshEnable(true);
        // Load-more stays off until a response's page reports a next page.
        mHouseListView.setPullLoadEnable(false);
        
        mAdapter = new HouseAdapter(getActivity());
        mHouseListView.setAdapter(mAdapter);
        mStatusLayout.setVisibility(View.VISIBLE);
        
        mStatusText.setText(R.string.commission_sort);
        // Commission order is the default, matching the first entry of mStatusList and
        // mStatusSelectIndex 0.
        mSortType = HouseSortType.AMOUNT;
        // A view made again (the fragment kept) fills both lists anew rather than adding to them.
        mStatusList.clear();
        mDistrictList.clear();
        Status commissionSortStatus = new Status(HouseSortType.AMOUNT,
                getString(R.string.commission_sort));
        mStatusList.add(commissionSortStatus);
        Status totalPriceSortStatus = new Status(HouseSortType.TOTALPRICE,
                getString(R.string.total_price_sort));
        mStatusList.add(totalPriceSortStatus);
        Status unitPriceSortStatus = new Status(HouseSortType.PRICE,
                getString(R.string.unit_price_sort));
        mStatusList.add(unitPriceSortStatus);
        
        // With no account, this step is skipped: mDistrictList stays empty and cityid keeps its
        // current value.
        if (GlobalVarData.getInstance().getAccount() != null) {
            List<HouseDistrict> list = GlobalVarData.getInstance().getAccount()
                    .getHouseDistrict();
            int i = 0;
            if (list != null && list.size() != 0) {
                for (HouseDistrict item : list) {
                    Status status = new Status(item.id, item.name);
                    mDistrictList.add(status);
                    // The district marked default sets the label, the selected index and cityid;
                    // if several are marked, the last one wins. For example, with districts [A id
                    // 5, B id 9 default], the index becomes 1 and cityid becomes 9.
                    if (item.defaultid == 1) {
                        mDistrictText.setText(item.name);
                        mDistrictStatusSelectIndex = i;
                        cityid = status.value;
                    }
                    i++;
                }
            } else {
                // With no districts there is nothing to pick, so the district selector and its
                // divider line are hidden.
                mDistrictLayout.setVisibility(View.GONE);
                mStatusLineView.setVisibility(View.GONE);
            }
        }
    }
    
    protected void initViewValue() {
        // The dialog shown here is closed in the request's callbacks, on success and on failure.
        showDialog();
        onPullToRefresh();
        
        mTitleText.setText(R.string.houses_list);
        // Only broker accounts get the left header icon, which opens the menu through openMenu.
        if (GlobalVarData.getInstance().isBrokerRole()) {
            mHeaderLeftImg.setImageResource(R.drawable.icon_user);
            mHeaderLeftImg.setVisibility(View.VISIBLE);
        } else {
            mHeaderLeftImg.setVisibility(View.GONE);
        }
    }
    
    @OnClick(R.id.header_img_left_icon)
    public void openMenu() {
        // The menu belongs to MainActivity, so the click does nothing when the fragment is
        // detached or hosted by another activity.
        if (getActivity() != null && getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).openMenu();
    }
    
    /**
     * 上拉加载房源
     */
    protected void onLoadMoreHouser() {
        // Without page data, or on the last page, the footer spinner is stopped at once and no
        // request is sent.
        if (page == null) {
            mHouseListView.stopLoadMore();
            return;
        }
        
        if (!page.hasNextPage()) {
            mHouseListView.stopLoadMore();
            return;
        }
        
        HouseApi api = new HouseApi();
        // Asks for the page after the last one loaded, with the same page size; for example,
        // current_page 2 leads to a request for page 3.
        int currentPage = page.current_page + 1;
        api.getHouses(cityid, currentPage, page.per_page, new TxhHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                // A fragment replaced while its request ran (the workspace made again) has no view:
                // only its dialog is closed.
                if (mHouseListView == null) {
                    dismissDialog();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Expects the body to contain a "list" object that holds the paging fields
                    // together with a "data" array of houses.
                    JSONObject jsonDataObject = jsonObject.getJSONObject("list");
                    String jsonDatas = JsonHepler.getString(jsonDataObject, "data");
                    Type listType = new TypeToken<ArrayList<House>>()
                    {
                    }.getType();
                    
                    Gson gson = new Gson();
                    
                    // Replacing page here lets hasNextPage below reflect the page just received.
                    page = gson.fromJson(jsonDataObject.toString(), Page.class);
                    
                    List<House> list = gson.fromJson(jsonDatas, listType);
                    // mList is still null if load-more runs before any refresh has succeeded.
                    if (mList == null) {
                        mList = new ArrayList<House>();
                    }
                    if (list != null) {
                        mList.addAll(list);
                    }
                    // The whole merged list is resorted, so newly appended houses are mixed in
                    // with earlier ones by the current sort order.
                    sortHouse();
                    if (mList != null && mList.size() > 0) {
                        mStatusLayout.setVisibility(View.VISIBLE);
                    }
                    if (page.hasNextPage()) {
                        mHouseListView.setPullLoadEnable(true);
                    } else {
                        mHouseListView.setPullLoadEnable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mHouseListView.stopLoadMore();
                    dismissDialog();
                    displayNoDataText();
                }
            }
            
            @Override
            public void onFailureMessage(int statusCode, String result, Throwable arg2) {
                // On failure mList and page keep their previous contents, so a later pull-up
                // retries the same page.
                if (mHouseListView == null) {
                    dismissDialog();
                    return;
                }
                mHouseListView.stopLoadMore();
                dismissDialog();
                displayNoDataText();
            }
        });
    }
    
    /**
     * 下拉更新房源列表
     */
    protected void onPullToRefresh() {
        HouseApi api = new HouseApi();
        // Sends only cityid, with no page number, and the response sets page anew.
        api.getHouses(cityid, new TxhHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                // A fragment replaced while its request ran (the workspace made again) has no view:
                // only its dialog is closed.
                if (mHouseListView == null) {
                    dismissDialog();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    JSONObject jsonDataObject = jsonObject.getJSONObject("list");
                    String jsonDatas = JsonHepler.getString(jsonDataObject, "data");
                    Type listType = new TypeToken<ArrayList<House>>()
                    {
                    }.getType();
                    
                    Gson gson = new Gson();
                    
                    page = gson.fromJson(jsonDataObject.toString(), Page.class);
                    
                    // Replaces the whole list; if the "data" string is null, Gson returns null,
                    // mList becomes null and sortHouse skips sorting.
                    mList = gson.fromJson(jsonDatas, listType);
                    
                    sortHouse();
                    if (mList != null && mList.size() > 0) {
                        mStatusLayout.setVisibility(View.VISIBLE);
                    }
                    
                    if (page.hasNextPage()) {
                        mHouseListView.setPullLoadEnable(true);
                    } else {
                        mHouseListView.setPullLoadEnable(false);
                    }
                    
                    // The "last refreshed" time is updated only when parsing got this far.
                    mHouseListView.setRefreshTime(TimeUtil.getCurrentTimeStr());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a parse error, so the dialog and the refresh header never
                    // stay open after a response.
                    dismissDialog();
                    displayNoDataText();
                    mHouseListView.stopRefresh();
                }
            }
            
            @Override
            public void onFailureMessage(int statusCode, String result, Throwable arg2) {
                // A failed refresh keeps the list that was shown before.
                if (mHouseListView == null) {
                    dismissDialog();
                    return;
                }
                mHouseListView.stopRefresh();
                dismissDialog();
                displayNoDataText();
            }
        });
    }
    
    @Override
    public void onItemClick(int which) {
        mStatusSelectIndex = which;
        mStatusText.setText(mStatusList.get(which).text);
        switch (which) {
            case 0:
                mSortType = HouseSortType.AMOUNT;
                break;
            
            case 1:
                mSortType = HouseSortType.TOTALPRICE;
                break;
            case 2:
                mSortType = HouseSortType.PRICE;
                break;
        }
        sortHouse();
    }
    
    @Override
    public void dismiss() {
        mStatusImg.setImageResource(R.drawable.status_down);
    }
    
    /**
     * Reads the adapter's count, not mList, so it reflects the list last passed in by sortHouse.
     */
    protected void displayNoDataText() {
        if (mAdapter.getCount() <= 0) {
            mNoDataText.setVisibility(View.VISIBLE);
        } else {
            mNoDataText.setVisibility(View.GONE);
        }
    }
}
