/*
 * Shows a paged list of appointments filtered by a status picker, and a search overlay with its
 * own result list. The shared AppointmentPageQuery singleton holds the lists, statuses and paging
 * state. User actions (pull down, pull up, picking a status, searching) start loads through the
 * query and usually show a loading dialog. The outcome comes back as AppointmentEvent messages to
 * onEventMainThread, which copies the query's lists into the two adapters, stops the list spinners
 * and dismisses the dialog. Role flags from GlobalVarData decide which header icons, the search
 * bar and the status picker are shown.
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
import com.dorvetec.txh.adapter.AppointmentSwipAdapter;
import com.dorvetec.txh.bean.event.AppointmentEvent;
import com.dorvetec.txh.custom.SearchBarView;
import com.dorvetec.txh.custom.StatusSelectPopup;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.LoadingDialogBuilder;
import com.dorvetec.txh.custom.xlistview.XListView;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.http.AppointmentPageQuery;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

import de.greenrobot.event.EventBus;

public class AppointmentListFragment extends BaseFragment implements
        StatusSelectPopup.OnStatusListener {
    protected static final String TAG = AppointmentListFragment.class
            .getName();

    @InjectView(R.id.header_text_title)
    TextView mTitleText;
    @InjectView(R.id.searchbar)
    SearchBarView mSearchBar;
    @InjectView(R.id.search_text_empty)
    TextView mSearchEmptyText;
    @InjectView(R.id.header_img_right_icon)
    ImageView mHeaderRightImg;
    @InjectView(R.id.search_result_list)
    XListView mSearchResultListView;
    @InjectView(R.id.search_result_container)
    FrameLayout searchContainerLayout;
    @InjectView(R.id.header_img_left_icon)
    ImageView mHeaderLeftImg;
    @InjectView(R.id.layout_status)
    FrameLayout mStatusLayout;
    @InjectView(R.id.list_appointment)
    XListView mAppointmentListView;
    @InjectView(R.id.text_status)
    TextView mStatusText;
    @InjectView(R.id.text_nodata)
    TextView mNoDataText;
    @InjectView(R.id.img_status)
    ImageView mStatusImg;
    /**
     * Position in the query's status list last chosen in the popup. It is reset to 0 when
     * showFirstData first reveals the status bar, it is passed to the popup to preselect a row,
     * and onItemClick uses it to ignore picking the same status twice.
     */
    protected int mStatusSelectIndex = 0;
    /**
     * mAdapter feeds the main list and mSearchResultAdapter the search list; both are created in
     * initViewValue.
     */
    private AppointmentSwipAdapter mAdapter, mSearchResultAdapter;
    /**
     * The most recent loading dialog. It is replaced on every onPullToRefresh or onPullUpRefresh
     * and closed by DISMISS_DIALOG or after any list result event.
     */
    private LoadingDialogBuilder mDialog;
    private AppointmentPageQuery mAppointmentsQuery = AppointmentPageQuery
            .getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_appointments, container,
                false);
        // Binding has to happen before the init calls, because every one of them uses the bound
        // views.
        ButterKnife.inject(this, root);

        // Order matters: initViewValue creates the adapters that later steps use, and initData
        // starts the first load, whose result events call into those adapters.
        initView();
        initViewValue();
        initEvent();
        initData();

        return root;
    }

    /**
     * Broker users get no search bar; every other role sees it.
     */
    public void setUserRole() {
        if (GlobalVarData.getInstance().isBrokerRole()) {
            mSearchBar.setVisibility(View.GONE);
        } else {
            mSearchBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query's refresh flag asks for the cached list to be shown again; showFirstData
        // clears the flag, so it happens once per request.
        if (mAppointmentsQuery.isRefresh()) {
            showFirstData();
        }
    }

    /**
     * Fills the main list from the query's current page and status. On the first run it also shows
     * the status picker labelled with the first status.
     */
    protected void showFirstData() {
        // The first-time setup runs only while the status bar is not on screen. It stays hidden
        // when the query has no statuses, and also for developer users.
        if (!mStatusLayout.isShown()) {
            if (mAppointmentsQuery.getStatusList() != null
                    && mAppointmentsQuery.getStatusList().size() > 0) {
                // The label comes from the first status.
                mStatusText.setText(mAppointmentsQuery.getStatusList().get(0).text);
                if (!GlobalVarData.getInstance().isDeveloperRole()) {
                    mStatusLayout.setVisibility(View.VISIBLE);
                }
            }
            mStatusSelectIndex = 0;
        }
        // The status is set before the list so that rows render for the right status. The list
        // then scrolls to the top, and load-more is enabled only while the query reports another
        // page.
        mAdapter.setStatus(mAppointmentsQuery.getCurrentStatusValue());
        mAdapter.setList(mAppointmentsQuery.getList());
        mAdapter.notifyDataSetChanged();
        mAppointmentListView.setSelection(0);
        mAppointmentListView.setPullLoadEnable(mAppointmentsQuery.hasNextPage());
        mAppointmentsQuery.setRefresh(false);
    }

    /**
     * Of the integer events only a successful delete matters here; it re-checks whether the
     * emptied list needs the no-data text.
     */
    public void onEventMainThread(Integer action) {
        if (action != null && action == EventConstant.DELETE_APPOINTMENT_SUCCEE) {
            displayNodataText();
        }
    }

    /**
     * Dispatches query results. List events update adapters and fall through to the shared cleanup
     * after the switch, while the two dialog events return early.
     */
    public void onEventMainThread(final AppointmentEvent event) {
        if (event != null) {
            switch (event.messageType) {
                case AppointmentEvent.PULL_DOWN_SUCCEE:
                    showFirstData();
                    displayNodataText();
                    break;
                case AppointmentEvent.PULL_DOWN_ERROR:
                    if (!TextUtil.isEmptyString(event.message)) {
                        ToastUtil.show(getActivity(), event.message);
                    }
                    displayNodataText();
                    break;
                // Pulling up replaces the adapter's list with the query's whole list rather than
                // appending to it, then scrolls back to the top.
                case AppointmentEvent.PULL_UP_SUCCEE:
                    mAdapter.setList(mAppointmentsQuery.getList());
                    mAdapter.notifyDataSetChanged();
                    mAppointmentListView.setSelection(0);
                    mAppointmentListView
                            .setPullLoadEnable(mAppointmentsQuery.hasNextPage());
                    displayNodataText();
                    break;
                case AppointmentEvent.PULL_UP_ERROR:
                    if (!TextUtil.isEmptyString(event.message)) {
                        ToastUtil.show(getActivity(), event.message);
                    }
                    displayNodataText();
                    break;
                // Search results use the search adapter. reSetSearchList runs after the list is
                // made visible so the empty-text check sees the new count.
                case AppointmentEvent.SEARCH_PULL_UP_SUCCEE:
                    mSearchResultAdapter.setList(mAppointmentsQuery
                            .getSearchList());
                    mSearchResultListView.setVisibility(View.VISIBLE);
                    mSearchResultAdapter.notifyDataSetChanged();
                    reSetSearchList();
                    mSearchResultListView
                            .setPullLoadEnable(mAppointmentsQuery
                                    .searchHasNextPage());
                    break;
                case AppointmentEvent.SEARCH_PULL_UP_ERROR:
                    reSetSearchList();
                    break;
                case AppointmentEvent.SEARCH_PULL_DOWN_SUCCEE:
                    mSearchResultAdapter.setList(mAppointmentsQuery
                            .getSearchList());
                    mSearchResultAdapter.notifyDataSetChanged();
                    mSearchResultListView.setVisibility(View.VISIBLE);
                    reSetSearchList();
                    mSearchResultListView
                            .setPullLoadEnable(mAppointmentsQuery
                                    .searchHasNextPage());
                    break;
                case AppointmentEvent.SEARCH_PULL_DOWN_ERROR:
                    reSetSearchList();
                    break;
                case AppointmentEvent.SHOW_DIALOG:
                    // show the loading dialog unless one is already visible
                    if (mDialog == null || !mDialog.isShowing()) {
                        mDialog = new LoadingDialogBuilder(getActivity());
                        mDialog.show();
                    }
                    // Returning skips the cleanup below, which would otherwise dismiss the dialog
                    // just shown.
                    return;
                case AppointmentEvent.DISMISS_DIALOG:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    return;
            }
            // Shared cleanup for every list event and for any other message type: it syncs both
            // adapters to the current status, stops refresh and load-more on both lists whichever
            // one was loading, and closes the dialog.
            mAdapter.setStatus(mAppointmentsQuery.getCurrentStatusValue());
            mSearchResultAdapter.setStatus(mAppointmentsQuery.getCurrentStatusValue());
            mAppointmentListView.stopRefresh();
            mSearchResultListView.stopRefresh();
            mAppointmentListView.stopLoadMore();
            mSearchResultListView.stopLoadMore();
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Ends the search list's spinners, updates its empty text and turns the overlay white, which
     * marks it as showing results rather than a dim backdrop.
     */
    protected void reSetSearchList() {
        mSearchResultListView.stopLoadMore();
        mSearchResultListView.stopRefresh();
        displaySearchNodataText();
        searchContainerLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * With an empty search adapter the empty text shows, for example after a search returns
     * nothing.
     */
    public void displaySearchNodataText() {
        if (mSearchResultAdapter.getCount() == 0) {
            mSearchEmptyText.setVisibility(View.VISIBLE);
        } else {
            mSearchEmptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the status popup below the status bar with the current choice preselected and flips
     * the arrow up; dismiss flips it back when the popup closes.
     */
    @OnClick(R.id.layout_status)
    public void selectStatus() {
        new StatusSelectPopup(mStatusLayout,
                mAppointmentsQuery.getStatusList(), this)
                .setSelectIndex(mStatusSelectIndex).show(mStatusLayout, 0);
        mStatusImg.setImageResource(R.drawable.status_up);
    }

    /**
     * Connects both lists, the search bar and the overlay to the query and to the search
     * container's show and hide steps.
     */
    protected void initEvent() {
        mAppointmentListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                onPullToRefresh();
            }

            @Override
            public void onLoadMore() {
                onPullUpRefresh();
            }
        });

        mSearchResultListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pulling down on the search list reruns the search with the bar's current text,
                // so empty text just resets the overlay.
                onSearchContentChanged(mSearchBar.getSearchEditText());
            }

            @Override
            public void onLoadMore() {
                // Loads the next page of search results for the text currently in the bar.
                mAppointmentsQuery.onPullUpToRefresh(mSearchBar.getSearchEditText());
            }
        });

        mAppointmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int postion,
                                    long arg3) {
            }
        });

        mSearchBar.setOnSearchBarStateChnagedListener(new SearchBarView.SimpleSearchBarStateChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the text returns the overlay to its dimmed, tappable state with no
                // results shown.
                if (TextUtils.isEmpty(s)) {
                    mSearchResultAdapter.clear();
                    mSearchResultListView.setVisibility(View.GONE);
                    searchContainerLayout.setBackgroundColor(Color
                            .parseColor("#77000000"));
                    searchContainerLayout.setEnabled(true);
                    mSearchEmptyText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPrepareSearch(EditText searchBar) {
                AppointmentListFragment.this.showSearchResultContainer();
                EventBus.getDefault().post(EventConstant.HIDE_MAIN_BOTTOM_BAR);
            }

            @Override
            public void onCancel(EditText searchBar) {
                AppointmentListFragment.this.dismissSearchResultContainer();
            }

            @Override
            public boolean onSearchEvent(EditText searchBar) {
                if (searchBar != null) {
                    AppointmentListFragment.this
                            .onSearchContentChanged(searchBar.getText()
                                    .toString());
                }
                return true;
            }
        });

        // Tapping the backdrop cancels the search. It only works while the container is enabled,
        // and onSearchContentChanged disables it once a search starts.
        searchContainerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mSearchBar.onCancelAction();
                AppointmentListFragment.this.dismissSearchResultContainer();
                EventBus.getDefault().post(EventConstant.SHOW_MAIN_BOTTOM_BAR);
            }
        });
    }

    /**
     * Resets the overlay to a visible, translucent, tappable backdrop with the result list hidden
     * and emptied.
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

    /**
     * Hides the overlay, stops any search spinners and asks for the bottom bar to return.
     */
    private void dismissSearchResultContainer() {
        searchContainerLayout.setVisibility(View.GONE);
        mSearchResultListView.stopLoadMore();
        mSearchResultListView.stopRefresh();
        EventBus.getDefault().post(EventConstant.SHOW_MAIN_BOTTOM_BAR);
    }

    /**
     * Empty text resets the overlay. Otherwise, for example "ab", the overlay turns white, stops
     * reacting to taps and the query starts a first-page search for "ab"; results arrive as
     * SEARCH_PULL_DOWN events.
     */
    private void onSearchContentChanged(String s) {
        if (TextUtils.isEmpty(s)) {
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
            mAppointmentsQuery.onPullToRefresh(s);
        }
    }

    /**
     * The main list starts with pull-to-refresh only, and load-more turns on once a result reports
     * another page. The search list starts with both off, and search events enable load-more.
     */
    protected void initView() {
        mAppointmentListView.setPullLoadEnable(false);
        mAppointmentListView.setPullRefreshEnable(true);
        mSearchResultListView.setPullRefreshEnable(false);
        mSearchResultListView.setPullLoadEnable(false);
        mSearchBar.setMode(SearchBarView.Mode.SEARCH);
    }

    /**
     * The status bar starts hidden until showFirstData has statuses to show. Broker users get both
     * header icons (add customer on the right, user menu on the left); other roles lose the left
     * icon.
     */
    protected void initViewValue() {
        mAdapter = new AppointmentSwipAdapter(getActivity());
        mAppointmentListView.setAdapter(mAdapter);
        mStatusLayout.setVisibility(View.GONE);
        setUserRole();

        mSearchResultAdapter = new AppointmentSwipAdapter(getActivity());
        mSearchResultListView.setAdapter(mSearchResultAdapter);
        mTitleText.setText(R.string.appointment_list);
        if (GlobalVarData.getInstance().isBrokerRole()) {
            mHeaderRightImg.setVisibility(View.VISIBLE);
        }

        if (GlobalVarData.getInstance().isBrokerRole()) {
            mHeaderRightImg.setImageResource(R.drawable.icon_add_customer);
            mHeaderLeftImg.setImageResource(R.drawable.icon_user);
            mHeaderLeftImg.setVisibility(View.VISIBLE);
            mHeaderRightImg.setVisibility(View.VISIBLE);
        } else {
            mHeaderLeftImg.setVisibility(View.GONE);
        }
    }

    /**
     * The first load goes through the same path as a manual pull-down, dialog included.
     */
    protected void initData() {
        onPullToRefresh();
    }

    /**
     * Does nothing unless the host activity is MainActivity.
     */
    @OnClick(R.id.header_img_left_icon)
    public void openMenu() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openMenu();
        }
    }

    /**
     * Swaps to the appointment creation screen in the host's container, again only under
     * MainActivity.
     */
    @OnClick(R.id.header_img_right_icon)
    public void rightImageClick() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).switchFragment(new AppointmentCreateFragment(), R.id.main_contain3, R.id.main_check_appointment);
        }
    }

    /**
     * Shows a new loading dialog, hides the no-data text so it does not flash during the load,
     * then asks the query for the first page; the result returns as a PULL_DOWN event.
     */
    protected void onPullToRefresh() {
        mDialog = new LoadingDialogBuilder(getActivity());
        mDialog.show();
        mNoDataText.setVisibility(View.GONE);
        mAppointmentsQuery.onPullToRefresh();
    }

    /**
     * Asks the query for the next page behind a loading dialog; the result arrives as a PULL_UP
     * event.
     */
    protected void onPullUpRefresh() {
        mDialog = new LoadingDialogBuilder(getActivity());
        mDialog.show();

        mAppointmentsQuery.onPullUpToRefresh();
    }

    /**
     * Decides from the main adapter's count alone, so it must run after the adapter has received
     * the latest list.
     */
    public void displayNodataText() {
        if (mAdapter.getCount() == 0) {
            mNoDataText.setVisibility(View.VISIBLE);
        } else {
            mNoDataText.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the status popup. Picking the current index, or having no status list, does
     * nothing. Otherwise, for example moving from 0 to 2, open swiped rows are closed, the cached
     * list is cleared, the query switches to status 2, the label updates and a fresh first page
     * loads.
     */
    @Override
    public void onItemClick(int position) {
        if (mStatusSelectIndex != position
                && mAppointmentsQuery.getStatusList() != null) {
            mStatusSelectIndex = position;
            mAdapter.closeAllItem();
            mAppointmentsQuery.clearList();
            mAppointmentsQuery.setStatus(position);
            mStatusText.setText(mAppointmentsQuery.getStatusText());
            onPullToRefresh();
        }
    }

    @Override
    public void dismiss() {
        // The popup has closed, so the arrow points down again.
        mStatusImg.setImageResource(R.drawable.status_down);
    }
}
