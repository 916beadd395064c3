/*
 * Shows a paged list of bookings held by a shared query object, with a status filter and a search
 * overlay over the list. Loading runs asynchronously: `onPullToRefresh` and `onPullUpRefresh` show
 * a loading dialog and ask the query to fetch. Results arrive as `BookingEvent`s in
 * `onEventMainThread`, which copies the query's lists into the two adapters, sets whether more
 * pages can load, shows the empty-state texts, and stops the spinners and the dialog. The status
 * popup reports the chosen index back through `onItemClick`, which clears the query and reloads.
 * Typing in the search bar opens a dimmed overlay, and submitting text fills the second list with
 * search results.
 */
package com.dorvetec.txh.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.MainActivity;
import com.dorvetec.txh.adapter.BookingAdapter;
import com.dorvetec.txh.bean.Status;
import com.dorvetec.txh.bean.event.BookingEvent;
import com.dorvetec.txh.custom.SearchBarView;
import com.dorvetec.txh.custom.StatusSelectPopup;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.LoadingDialogBuilder;
import com.dorvetec.txh.custom.xlistview.XListView;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.http.BookingPageQuery;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * As the popup's listener, this class receives `onItemClick` for the chosen status and `dismiss`
 * when the popup closes.
 */
public class BookingListFragment extends BaseFragment implements
        StatusSelectPopup.OnStatusListener {
    protected final static String TAG = BookingListFragment.class.getName();
    @InjectView(R.id.header_img_right_icon)
    ImageView mHeaderRightImg;
    @InjectView(R.id.layout_status)
    FrameLayout mStatusLayout;
    @InjectView(R.id.header_img_left_icon)
    ImageView mHeaderLeftImg;
    @InjectView(R.id.header_text_title)
    TextView mTitleText;
    @InjectView(R.id.searchbar)
    SearchBarView mSearchBar;

    @InjectView(R.id.img_status)
    ImageView mStatusImg;
    @InjectView(R.id.text_status)
    TextView mStatusText;

    @InjectView(R.id.search_result_container)
    FrameLayout searchContainerLayout;
    @InjectView(R.id.search_result_list)
    XListView mSearchResultListView;
    @InjectView(R.id.search_text_empty)
    TextView mSearchEmptyText;

    @InjectView(R.id.list_booking)
    XListView mBookingListView;
    @InjectView(R.id.text_nodata)
    TextView mNoDataText;

    private BookingAdapter mAdapter;
    private BookingAdapter mSearchResultAdapter;
    /**
     * One shared query holds both result lists, the paging state and the selected status, so its
     * state outlives this fragment's views.
     */
    private BookingPageQuery mBookingQuery;

    /**
     * Holds the dialog shown by the most recent load request; the event handler dismisses it.
     */
    private LoadingDialogBuilder mDialog;

    /**
     * Position in the query's status list; the popup opens at it, and `onItemClick` compares
     * against it to skip reloading the same status.
     */
    protected int mStatusSelectIndex = 0;

    public BookingListFragment() {
        super();
        this.mBookingQuery = BookingPageQuery.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bookings, container,
                false);
        // Views must be bound before the init steps below, which all use them.
        ButterKnife.inject(this, root);

        // Order matters: the adapters made in `initViewValue` must exist before `initData` starts
        // a load whose result event writes into them.
        initView();
        initViewValue();
        initEvent();
        initData();

        return root;
    }

    /**
     * Called on the main thread for each posted `BookingEvent`. Whatever the type, it ends by
     * stopping both lists' spinners and closing the loading dialog.
     */
    public void onEventMainThread(BookingEvent event) {
        switch (event.messageType) {
            case BookingEvent.PULL_DOWN_SUCCEE:// 第一次加载记录成功
                showFirstData();
                displayNodataText();
                break;
            case BookingEvent.PULL_DOWN_ERROR:// 第一次记录加载失败
                if (!TextUtil.isEmptyString(event.message)) {
                    ToastUtil.show(getActivity(), event.message);
                }
                displayNodataText();
                break;
            case BookingEvent.PULL_UP_SUCCEE:// 刷新或加载更多成功
                // Later pages replace the whole adapter list with the query's accumulated list.
                // Unlike the first load, this path does not scroll to the top or touch the status
                // bar.
                mAdapter.setList(mBookingQuery.getList());
                mAdapter.notifyDataSetChanged();
                mBookingListView.setPullLoadEnable(mBookingQuery
                        .hasNextPage());
                displayNodataText();
                break;
            case BookingEvent.PULL_UP_ERROR:// 刷新或加载更多失败
                if (!TextUtil.isEmptyString(event.message)) {
                    ToastUtil.show(getActivity(), event.message);
                }
                displayNodataText();
                break;
            case BookingEvent.SEARCH_PULL_UP_SUCCEE:// 搜索第一次加载成功
                mSearchResultAdapter.setList(mBookingQuery
                        .getSearchList());
                // The search list is hidden while the overlay is only dimmed, so it is shown once
                // results exist.
                mSearchResultListView.setVisibility(View.VISIBLE);
                mSearchResultAdapter.notifyDataSetChanged();
                reSetSearchList();
                mSearchResultListView.setPullLoadEnable(mBookingQuery
                        .searchHasNextPage());
                break;
            case BookingEvent.SEARCH_PULL_UP_ERROR:// 搜索第一次加载失败
                reSetSearchList();
                break;
            case BookingEvent.SEARCH_PULL_DOWN_SUCCEE: // 搜索刷新或加载更多成功
                mSearchResultAdapter.setList(mBookingQuery
                        .getSearchList());
                mSearchResultAdapter.notifyDataSetChanged();
                mSearchResultListView.setVisibility(View.VISIBLE);
                reSetSearchList();
                mSearchResultListView.setPullLoadEnable(mBookingQuery
                        .searchHasNextPage());
                break;
            case BookingEvent.SEARCH_PULL_DOWN_ERROR: // 搜索刷新或加载更多失败
                reSetSearchList();
                break;
            default:
                break;
        }

        // Both lists are stopped on every event, because one event cannot tell which list's
        // spinner is running.
        mBookingListView.stopLoadMore();
        mBookingListView.stopRefresh();

        mSearchResultListView.stopRefresh();
        mSearchResultListView.stopLoadMore();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Turns the dim overlay white so search results or the empty message read against a solid
     * background.
     */
    protected void reSetSearchList() {
        mSearchResultListView.stopLoadMore();
        mSearchResultListView.stopRefresh();
        displaySearchNodataText();
        searchContainerLayout.setBackgroundColor(Color.WHITE);
    }

    protected void showFirstData() {
        // `isShown` is false until the status bar has been made visible. For the developer role it
        // never becomes visible, so this block runs again on every first-page load.
        if (!mStatusLayout.isShown()) {
            // Matches the status entry shown below, so the popup opens with that entry selected.
            mStatusSelectIndex = 0;
            if (mBookingQuery.getStatusList() != null
                    && mBookingQuery.getStatusList().size() > 0) {
                // The shared query's status outlives this view, and the list was loaded for it.
                Status status = mBookingQuery.getStatus() != null ? mBookingQuery.getStatus()
                        : mBookingQuery.getStatusList().get(0);
                // The last match wins, and with no match the index stays 0. For example, with
                // status values [1, 2, 3] and a current value of 3, the index becomes 2.
                for (int i = 0; i < mBookingQuery.getStatusList().size(); i++) {
                    if (mBookingQuery.getStatusList().get(i).value == status.value) {
                        mStatusSelectIndex = i;
                    }
                }
                mStatusText.setText(status.text);
                // The adapter is told the current status value along with the list.
                mAdapter.setStatus(status.value);
                if (!GlobalVarData.getInstance().isDeveloperRole()) {
                    mStatusLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        mAdapter.setList(mBookingQuery.getList());
        mAdapter.notifyDataSetChanged();
        // A fresh first page is shown from its top.
        mBookingListView.setSelection(0);
        mBookingListView.setPullLoadEnable(mBookingQuery
                .hasNextPage());
        mBookingQuery.setRefresh(false);
    }

    public void displaySearchNodataText() {
        if (mSearchResultAdapter.getCount() == 0) {
            mSearchEmptyText.setVisibility(View.VISIBLE);
        } else {
            mSearchEmptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Brokers get no search bar; everyone else does.
     */
    public void setUserRole() {
        if (GlobalVarData.getInstance().isBrokerRole()) {
            mSearchBar.setVisibility(View.GONE);
        } else {
            mSearchBar.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.layout_status)
    public void selectStatus() {
        // A new popup is built on each tap with the current list and index. The arrow flips up
        // here and back down in `dismiss`.
        new StatusSelectPopup(mStatusLayout, mBookingQuery.getStatusList(),
                this).setSelectIndex(mStatusSelectIndex).show(mStatusLayout, 0);
        mStatusImg.setImageResource(R.drawable.status_up);
    }

    protected void initEvent() {
        mBookingListView
                .setXListViewListener(new XListView.IXListViewListener() {
                    @Override
                    public void onRefresh() {
                        onPullToRefresh();
                    }

                    @Override
                    public void onLoadMore() {
                        onPullUpRefresh();
                    }
                });
        // Pull-to-refresh is turned off for this list in `initView`, so only load-more does
        // anything. It asks the query for the next search page using the search bar's edit text.
        mSearchResultListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                mBookingQuery.onPullUpToRefresh(mSearchBar.getSearchEditText());
            }
        });

        mBookingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mSearchBar
                .setOnSearchBarStateChnagedListener(new SearchBarView.SimpleSearchBarStateChangedListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // Clearing the text empties the results and returns the overlay to its
                        // dimmed, tappable state.
                        if (TextUtils.isEmpty(s)) {
                            mSearchResultAdapter.clear();
                            mSearchResultListView.setVisibility(View.GONE);
                            searchContainerLayout
                                    .setBackgroundColor(Color
                                            .parseColor("#77000000"));
                            searchContainerLayout.setEnabled(true);
                            mSearchEmptyText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPrepareSearch(EditText searchEdit) {
                        showSearchResultContainer();
                        // The main bottom bar is hidden while searching and shown again when the
                        // overlay closes.
                        EventBus.getDefault().post(EventConstant.HIDE_MAIN_BOTTOM_BAR);
                    }

                    @Override
                    public void onCancel(EditText searchEdit) {
                        dismissSearchResultContainer();
                    }

                    @Override
                    public boolean onSearchEvent(EditText searchEdit) {
                        if (searchEdit != null) {
                            onSearchContentChanged(searchEdit.getText()
                                    .toString());
                        }
                        return true;
                    }


                });
        searchContainerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the dimmed area cancels the search bar first, then closes the overlay.
                mSearchBar.onCancelAction();
                dismissSearchResultContainer();
                EventBus.getDefault().post(EventConstant.SHOW_MAIN_BOTTOM_BAR);
            }
        });

    }

    /**
     * Each new search starts from an empty, dimmed overlay with no list and no empty message.
     */
    private void showSearchResultContainer() {
        searchContainerLayout.setVisibility(View.VISIBLE);
        mSearchResultAdapter.clear();
        mSearchResultListView.setVisibility(View.GONE);
        searchContainerLayout.setBackgroundColor(Color
                .parseColor("#77000000"));
        searchContainerLayout.setEnabled(true);
        mSearchEmptyText.setVisibility(View.GONE);
    }

    private void dismissSearchResultContainer() {
        searchContainerLayout.setVisibility(View.GONE);
        mSearchResultListView.stopLoadMore();
        mSearchResultListView.stopRefresh();
        EventBus.getDefault().post(EventConstant.SHOW_MAIN_BOTTOM_BAR);
    }

    /**
     * An empty query resets the overlay the same way clearing the text does. Otherwise it turns
     * white and disabled, so a tap on it no longer cancels the search while results are pending.
     */
    private void onSearchContentChanged(String text) {
        if (TextUtils.isEmpty(text)) {
            mSearchResultAdapter.clear();
            mSearchResultListView.setVisibility(View.GONE);
            searchContainerLayout.setBackgroundColor(Color
                    .parseColor("#77000000"));
            searchContainerLayout.setEnabled(true);
            mSearchEmptyText.setVisibility(View.GONE);
        } else {

            mSearchEmptyText.setVisibility(View.GONE);
            searchContainerLayout.setBackgroundColor(Color.WHITE);
            searchContainerLayout.setEnabled(false);
            // Starts the first search page; the results return as `SEARCH_*` events.
            mBookingQuery.onPullToRefresh(text);

        }
    }

    /**
     * The status bar stays hidden until the first page supplies statuses. Load-more on both lists
     * stays off until the query reports a next page.
     */
    protected void initView() {
        mStatusLayout.setVisibility(View.GONE);
        setUserRole();
        mBookingListView.setPullLoadEnable(false);
        mBookingListView.setPullRefreshEnable(true);

        mSearchResultListView.setPullRefreshEnable(false);
        mSearchResultListView.setPullLoadEnable(false);

        mSearchBar.setMode(SearchBarView.Mode.SEARCH);

    }

    protected void initViewValue() {
        mAdapter = new BookingAdapter(getActivity());
        mBookingListView.setAdapter(mAdapter);

        mSearchResultAdapter = new BookingAdapter(
                getActivity());
        mSearchResultListView.setAdapter(mSearchResultAdapter);

        mTitleText.setText(R.string.booking_list);

        // Only brokers get the left icon, and tapping it opens the menu.
        if (GlobalVarData.getInstance().isBrokerRole()) {
            mHeaderLeftImg.setImageResource(R.drawable.icon_user);
            mHeaderLeftImg.setVisibility(View.VISIBLE);
        } else {
            mHeaderLeftImg.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.header_img_left_icon)
    public void openMenu() {
        // Does nothing unless the fragment is attached to a `MainActivity`.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openMenu();
        }
    }


    protected void initData() {
        onPullToRefresh();
        setUserRole();
    }

    /**
     * Hides the no-data text while loading; the result event decides again whether to show it.
     */
    protected void onPullToRefresh() {
        mDialog = new LoadingDialogBuilder(getActivity());
        mDialog.show();
        mNoDataText.setVisibility(View.GONE);
        mBookingQuery.onPullToRefresh();
    }

    protected void onPullUpRefresh() {
        mDialog = new LoadingDialogBuilder(getActivity());
        mDialog.show();
        mBookingQuery.onPullUpToRefresh();
    }

    /**
     * Decides from the adapter's count, so it must run after the adapter has received the new
     * list.
     */
    public void displayNodataText() {
        if (mAdapter.getCount() == 0) {
            mNoDataText.setVisibility(View.VISIBLE);
        } else {
            mNoDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        mStatusImg.setImageResource(R.drawable.status_down);
    }

    @Override
    public void onItemClick(int position) {
        // Re-picking the current entry does nothing. For example, with the index at 0, picking 2
        // clears the query, sets status 2, updates the label and reloads; picking 2 again is
        // ignored.
        if (mStatusSelectIndex != position
                && mBookingQuery.getStatusList() != null) {
            mStatusSelectIndex = position;
            mBookingQuery.clear();
            mBookingQuery.setStatus(position);
            mStatusText.setText(mBookingQuery.getStatusText());
            onPullToRefresh();
        }
    }
}
