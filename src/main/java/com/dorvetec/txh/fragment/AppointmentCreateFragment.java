/*
 * Shows a pull-to-refresh list of the appointments the user has started, loaded page by page from
 * AppointmentsApi. onCreateView binds the views, then sets up the adapter, title and refresh
 * listener, and only then loads data, because the callbacks use all of them. Pull-down resets to
 * the first page and replaces the list, while pull-up requests the following page and appends to
 * it. Both callbacks read the response's "list" object into page and its "data" array into
 * AppointmentCreate items. They then switch the list between BOTH and PULL_FROM_START, so pull-up
 * is offered only while page reports more pages.
 */
package com.dorvetec.txh.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.MainActivity;
import com.dorvetec.txh.adapter.AppointmentCreateAdapter;
import com.dorvetec.txh.bean.AppointmentCreate;
import com.dorvetec.txh.bean.Page;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.LoadingDialogBuilder;
import com.dorvetec.txh.custom.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvetec.txh.custom.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.http.api.AppointmentsApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.JsonHepler;
import com.dorvetec.txh.tool.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发起的预约.
 *
 */
public class AppointmentCreateFragment extends BaseFragment {
    /**
     * Tag for the Log.v calls that print raw responses and failure messages.
     */
    protected static final String TAG = AppointmentCreateFragment.class.getName();

    AppointmentCreateAdapter mAdapter;
    /**
     * Stays null until a response is parsed; pull-down replaces it, and pull-up creates it if
     * needed before appending.
     */
    List<AppointmentCreate> mList = null;

    @InjectView(R.id.appointment_list)
    PullToRefreshListView mListView;

    @InjectView(R.id.text_nodata)
    TextView mNoDataText;

    @InjectView(R.id.header_text_title)
    TextView mTitleText;

    /**
     * Replaced wholesale by each successfully parsed response; its current_page and per_page drive
     * the next request.
     */
    Page page = new Page();

    /**
     * Shown only by initData and dismissed only in the pull-down callbacks, so the first load
     * closes it whether it succeeds or fails.
     */
    protected LoadingDialogBuilder mDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_appointmentcreate, container, false);
        // Must run before the init methods, which dereference mListView and mTitleText.
        ButterKnife.inject(this, view);
        initView();
        initViewValue();
        initEvent();
        initData();
        return view;
    }

    /**
     * The first load goes through the pull-down path, so it also resets page to 0 and replaces the
     * list.
     */
    protected void initData() {
        mDialog = new LoadingDialogBuilder(getActivity());
        mDialog.show();
        onPullDownRefresh();
    }

    // 根据列表是否为空更新无数据提示
    public void onEventMainThread(final Integer event) {
        if (event == EventConstant.APPOINTMENT_CREATE_SUCCEE) {
            if (mAdapter.getCount() == 0) {
                mNoDataText.setVisibility(View.VISIBLE);
            } else {
                mNoDataText.setVisibility(View.GONE);
            }
        }
    }

    protected void initView() {
        mAdapter = new AppointmentCreateAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    protected void initEvent() {
        // OnRefreshListener2 reports the two gestures separately; which of them the user can make
        // depends on the mode the load callbacks set.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onPullDownRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullUpRefresh();
            }
        });
    }

    protected void initViewValue() {
        mTitleText.setText(R.string.appointmentcreate);

        // Replaces the adapter set in initView; this instance is the one the refresh callbacks
        // fill.
        mAdapter = new AppointmentCreateAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    @OnClick(R.id.header_layout_back)
    public void onLeftClick() {
        // Goes back only when attached to a MainActivity; otherwise the click does nothing.
        if (getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).onSuperBackPressed();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Routes the hardware back key through the same path as the header back button.
        onLeftClick();
        return false;
    }

    protected void onPullUpRefresh() {
        // Without a next page no request is made. Otherwise it asks for current_page + 1 at the
        // same page size, e.g. page 1 after a pull-down that left current_page at 0.
        if (page.hasNextPage()) {
            new AppointmentsApi().getAppointmentsCreate(page.current_page + 1, page.per_page, "",
                    new TxhHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            Log.v(TAG, "onSuccess:" + response);
                            try {
                                // Paging fields and the "data" array both live under the
                                // response's "list" object.
                                JSONObject json = new JSONObject(response).getJSONObject("list");
                                Gson gson = new Gson();
                                page = gson.fromJson(json.toString(), Page.class);

                                String datas = JsonHepler.getString(json, "data");
                                Type listType = new TypeToken<ArrayList<AppointmentCreate>>() {
                                }.getType();
                                List<AppointmentCreate> list = gson.fromJson(datas, listType);
                                // Row count before appending, so the selection lands on the first
                                // new row. For example, with 10 rows shown and 10 appended, it
                                // moves to index 10.
                                int selectIndex = mAdapter.getCount();
                                if (mList == null) {
                                    mList = new ArrayList<AppointmentCreate>();
                                }
                                // A missing or null "data" field leaves the list and the adapter
                                // untouched.
                                if (list != null) {
                                    mList.addAll(list);
                                    mAdapter.setList(mList);
                                    mAdapter.notifyDataSetChanged();
                                    mListView.getRefreshableView().setSelection(selectIndex);
                                }
                                // This path only turns the empty hint on and never hides it.
                                if (mList == null || mList.size() == 0) {
                                    mNoDataText.setVisibility(View.VISIBLE);
                                }
                                // BOTH keeps pull-up available; PULL_FROM_START disables it once
                                // the last page is loaded.
                                if (page.hasNextPage()) {
                                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs on every success path, even after a parse error, so the
                                // refresh indicator always stops.
                                if (mListView != null) {
                                    mListView.onRefreshComplete();
                                }
                            }
                        }

                        @Override
                        public void onFailureMessage(int status, String response,
                                Throwable throwable) {
                            Log.v(TAG, "onFailureMessage-response:" + response);
                            // Shows the server's message when one is given; page and the list stay
                            // as they were.
                            if (response != null) {
                                ToastUtil.show(getActivity(), response);
                            }
                            if (mListView != null) {
                                mListView.onRefreshComplete();
                            }
                        }
                    });
        }
    }

    protected void onPullDownRefresh() {
        // Always starts from page 0, so later pull-ups count upward from the current_page the
        // response returns.
        page.current_page = 0;
        new AppointmentsApi().getAppointmentsCreate(page.current_page, page.per_page, "",
                new TxhHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        Log.v(TAG, "onSuccess:" + response);
                        try {
                            JSONObject json = new JSONObject(response).getJSONObject("list");
                            Gson gson = new Gson();
                            page = gson.fromJson(json.toString(), Page.class);

                            String datas = JsonHepler.getString(json, "data");
                            Type listType = new TypeToken<ArrayList<AppointmentCreate>>() {
                            }.getType();
                            // Replaces the whole list, including with null when "data" is absent,
                            // which the check below treats as empty.
                            mList = gson.fromJson(datas, listType);
                            mAdapter.setList(mList);
                            mAdapter.notifyDataSetChanged();
                            if (mList == null || mList.size() == 0) {
                                mNoDataText.setVisibility(View.VISIBLE);
                            } else {
                                mNoDataText.setVisibility(View.GONE);
                            }
                            // Scrolls back to the top after a fresh load.
                            mListView.getRefreshableView().setSelection(0);
                            if (page.hasNextPage()) {
                                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (mListView != null) {
                                mListView.onRefreshComplete();
                            }
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailureMessage(int status, String response,
                            Throwable throwable) {
                        // Only the message is shown; the list, the page and the empty hint keep
                        // their previous state.
                        if (response != null) {
                            ToastUtil.show(getActivity(), response);
                        }
                        if (mListView != null) {
                            mListView.onRefreshComplete();
                        }
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }
}
