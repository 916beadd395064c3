/*
 * Shows one customer's houses in two groups, those related to the customer and those not, and lets
 * a related house be removed with a swipe action. onCreateView binds the views, restores the
 * customer, starts the load in initData and then sets up the list in initViewValue.
 * refreCustomerHouse fetches both groups, flattens them into mList with a title row before each
 * group, and hands that list to the adapter. The mDialog field is shared: the load and delete
 * paths each put a dialog there, and the refresh callbacks dismiss whichever one it holds. A call
 * icon decodes the customer's cellphone and asks before dialing.
 */
package com.dorvetec.txh.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.MainActivity;
import com.dorvetec.txh.adapter.CustomerHouseAdapter;
import com.dorvetec.txh.bean.Customer;
import com.dorvetec.txh.bean.CustomerHouse;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.LoadingDialogBuilder;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.ProgressNiftyDialogBuilder;
import com.dorvetec.txh.custom.swipemenulistview.SwipeMenu;
import com.dorvetec.txh.custom.swipemenulistview.SwipeMenuCreator;
import com.dorvetec.txh.custom.swipemenulistview.SwipeMenuItem;
import com.dorvetec.txh.custom.swipemenulistview.SwipeMenuListView;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.http.api.CustomerHouseApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.AESUtil;
import com.dorvetec.txh.tool.JsonHepler;
import com.dorvetec.txh.tool.TeleteUtil;
import com.dorvetec.txh.tool.ToastUtil;
import com.dorvetec.txh.tool.UiUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's check is suppressed because the fragment also has a constructor that takes the customer;
 * the empty one serves recreation by the system.
 */
@SuppressLint("ValidFragment")
public class CustomerHouseFragment extends BaseFragment {
    
    protected static final String TAG = CustomerHouseFragment.class.getName();
    public static String CUSTOMER = "customer";
    
    @InjectView(R.id.customerhouse_img_call)
    ImageView mCallImg;
    
    @InjectView(R.id.customerhouse_list)
    SwipeMenuListView mListView;
    
    @InjectView(R.id.customerhouse_text_name)
    TextView mNameText;
    
    @InjectView(R.id.header_text_title)
    TextView mTitleText;
    /**
     * Decoded cellphone, set in callPhone's decode callback and read when the confirm button
     * dials.
     */
    public String phone;
    /**
     * Flat row list: for each non-empty group, a title marker followed by its houses; cleared and
     * refilled in place on every successful load.
     */
    protected List<CustomerHouse> mList = null;
    protected CustomerHouseAdapter mAdapter = null;
    
    /**
     * Holds the loading dialog from initData or the progress dialog from a delete, whichever was
     * set last.
     */
    protected Dialog mDialog;
    
    public Customer mCustomer;
    
    /**
     * Used when the host already has the customer; the field is also what onSaveInstanceState
     * writes out.
     */
    public CustomerHouseFragment(Customer customer) {
        mCustomer = customer;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_customerhouse, container, false);
        ButterKnife.inject(this, view);
        // A fragment the system made again through the empty constructor takes its customer from
        // the saved state.
        if (savedInstanceState != null) {
            mCustomer = (Customer) savedInstanceState.getSerializable("customer");
        }
        // initData starts the request before initViewValue creates mAdapter; the success callback
        // uses mAdapter, so this relies on the response arriving after onCreateView returns.
        initData();
        initViewValue();
        return view;
    }
    
    public CustomerHouseFragment() {
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreateView reads back, so the customer survives recreation.
        outState.putSerializable("customer", mCustomer);
    }
    
    /**
     * The loading dialog is shown before the request, and only with a customer, as no request goes
     * without one. Both the success and the failure callbacks of refreCustomerHouse dismiss it.
     */
    protected void initData() {
        mDialog = new LoadingDialogBuilder(getActivity());
        if (mCustomer != null) {
            mDialog.show();
        }
        refreCustomerHouse();
    }
    
    /**
     * Reloads the house list when the ATTENTION_SUCCEE code is posted; any other code is ignored.
     */
    public void onEventMainThread(Integer event) {
        if (event == EventConstant.ATTENTION_SUCCEE) {
            refreCustomerHouse();
        }
    }
    
    protected void initViewValue() {
        mTitleText.setText(R.string.customer_house);
        if (mCustomer != null) {
            mNameText.setText(mCustomer.name);
            // Without a customer no adapter is set, and refreCustomerHouse also does nothing, so
            // the list stays empty.
            mAdapter = new CustomerHouseAdapter(getActivity(), mCustomer.id);
            mListView.setAdapter(mAdapter);
        }
        
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            
            @Override
            public void create(SwipeMenu menu) {
                // Only rows of view type 0 get the red delete item, 90 dp wide; rows of any other
                // type get a menu with no items.
                switch (menu.getViewType()) {
                case 0:
                    // create "open" item
                    SwipeMenuItem openItem = new SwipeMenuItem(getActivity()
                            .getApplicationContext());
                    // set item background
                    openItem.setBackground(new ColorDrawable(Color.rgb(0xF3,
                            0x53, 0x53)));
                    // set item width
                    openItem.setWidth(UiUtil.dp2px(90));
                    openItem.setIcon(R.drawable.trash);
                    // add to menu
                    menu.addMenuItem(openItem);
                    break;
                default:
                    break;
                }
                
            }
        };
        
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                    int index) {
                // position indexes mList directly, so the adapter's rows must match mList one to
                // one, title rows included.
                CustomerHouse ch = mList.get(position);
                switch (menu.getViewType()) {
                case 0:
                    // Only houses from the related group can be deleted; the request sends the
                    // customer id, the house id and the record id.
                    if (ch != null && ch.isRelated) {
                        // Replacing mDialog means the refresh started on success dismisses this
                        // progress dialog through its own callbacks.
                        mDialog = new ProgressNiftyDialogBuilder(
                                getActivity());
                        mDialog.show();
                        new CustomerHouseApi().deleteCustomerHouse(
                                mCustomer.id, ch.house_id, ch.id,
                                new TxhHttpResponseHandler() {
                                    
                                    @Override
                                    public void onSuccess(int statusCode,
                                            Header[] headers,
                                            String responseStr) {
                                        // The dialog is not dismissed here; the reload closes it
                                        // once the new list arrives or the load fails.
                                        refreCustomerHouse();
                                    }
                                    
                                    @Override
                                    public void onFailureMessage(int status,
                                            String message, Throwable throwable) {
                                        // On failure the server message, if any, is shown and the
                                        // dialog closed; the list stays as it was.
                                        if (!TextUtils.isEmpty(message)) {
                                            ToastUtil.show(getActivity(), message);
                                        }
                                        if (mDialog != null) {
                                            mDialog.dismiss();
                                        }
                                    }
                                });
                    }
                    break;

                default:
                    break;
                }
                return false;
            }
        });

    }
    
    @OnClick(R.id.header_layout_back)
    public void onLeftClick() {
        // Hands the back action to MainActivity's onSuperBackPressed; when detached or hosted by
        // another activity it does nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onSuperBackPressed();
        }
    }
    
    @Override
    public boolean onBackPressed() {
        onLeftClick();
        return false;
    }
    
    @OnClick(R.id.customerhouse_img_call)
    public void callPhone() {
        // With no customer there is no number, so no dialog opens.
        if (mCustomer == null) {
            return;
        }
        final NiftyDialogBuilder builder = new NiftyDialogBuilder(getActivity());
        builder.withDialogColor(getResources().getColor(R.color.theme_color));
        builder.withTitle(mCustomer.name);
        // The dialog is shown only from the decode callback, so it appears with the decoded number
        // already in its message and in phone.
        AESUtil.asynDecode(mCustomer.getCellphone(), new AESUtil.DecodeListener() {
            
            @Override
            public void handlerResult(String result) {
                builder.withMessage(String.format("你确定要拔打\"%s\"", result));
                phone = result;
                builder.show();
            }
        });
        // Button 1 only cancels; button 2 closes the dialog and dials phone, the value stored by
        // the decode callback.
        builder.setButton1Click(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setButton2Click(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                builder.dismiss();
                TeleteUtil.callPhone(getActivity(), phone);
            }
        });
        builder.withButton1Text(getString(R.string.cancle));
        builder.withButton2Text(getString(R.string.ok));
    }
    
    protected void refreCustomerHouse() {
        if (mCustomer != null) {
            new CustomerHouseApi().getCustomerHouse(mCustomer.id,
                    new TxhHttpResponseHandler() {
                        
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                String responseStr) {
                            Log.v(TAG, "responseStr:" + responseStr);
                            Log.v(TAG,
                                    String.format("responseStr=%s", responseStr));
                            try {
                                // The response holds two entries, related and unrelated, each read
                                // as a string and parsed by Gson into a list of CustomerHouse.
                                JSONObject json = new JSONObject(responseStr);
                                String datas = JsonHepler.getString(json,
                                        "related");
                                Type listType = new TypeToken<ArrayList<CustomerHouse>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<CustomerHouse> relatedList = gson.fromJson(
                                        datas, listType);
                                datas = JsonHepler
                                        .getString(json, "unrelated");
                                List<CustomerHouse> unrelatedList = gson.fromJson(
                                        datas, listType);
                                // Clearing rather than replacing keeps the same list object that
                                // an earlier setList handed to the adapter.
                                if (mList == null) {
                                    mList = new ArrayList<CustomerHouse>();
                                } else {
                                    mList.clear();
                                }
                                
                                // Example: two related houses and one unrelated give five rows,
                                // RELATED_TITLE, r1, r2, UNRELATED_TITLE, u1, with isRelated true
                                // on r1 and r2; an empty or missing group adds no title row.
                                if (relatedList != null && relatedList.size() > 0) {
                                    CustomerHouse ch = new CustomerHouse();
                                    ch.type = CustomerHouse.RELATED_TITLE_TYPE;
                                    
                                    mList.add(ch);
                                    for (CustomerHouse house : relatedList) {
                                        house.isRelated = true;
                                        mList.add(house);
                                    }
                                }
                                if (unrelatedList != null && unrelatedList.size() > 0) {
                                    CustomerHouse ch = new CustomerHouse();
                                    ch.type = CustomerHouse.UNRELATED_TITLE_TYPE;

                                    mList.add(ch);
                                    for (CustomerHouse house : unrelatedList) {
                                        house.isRelated = false;
                                        mList.add(house);
                                    }
                                }
                                
                                mAdapter.setList(mList);
                                mAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                            
                        }
                        
                        @Override
                        public void onFailureMessage(int status,
                                String message, Throwable throwable) {
                            // A failed load keeps the previous rows and only closes the dialog.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    });
        }
    }
}
