/*
 * Lists the customers held by CustomerManager in a pull-to-refresh list and offers a search
 * overlay that filters the same customers. onCreateView binds views, then sets header state,
 * creates both adapters, wires listeners and starts the first refresh. Refresh results arrive as
 * an event, which loads the manager's list into both adapters. The search bar shows and hides the
 * overlay and posts events that hide or show the main bottom bar, and filter results come back
 * through onPublishResults.
 */
package com.dorvetec.txh.fragment;

import android.content.Intent;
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
import com.dorvetec.txh.activies.CustomerActivity;
import com.dorvetec.txh.activies.MainActivity;
import com.dorvetec.txh.adapter.CustomerAdapter;
import com.dorvetec.txh.adapter.CustomerFilter;
import com.dorvetec.txh.bean.Customer;
import com.dorvetec.txh.custom.SearchBarView;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.LoadingDialogBuilder;
import com.dorvetec.txh.custom.xlistview.XListView;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.http.CustomerManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CustomerListFragment extends BaseFragment implements
		CustomerFilter.OnPublishFilterResultsListener {

	protected static final String TAG = CustomerListFragment.class.getName();

	@InjectView(R.id.list_customer)
	XListView mCustomerListView;

	@InjectView(R.id.search_text_empty)
	TextView mSearchEmptyText;

	@InjectView(R.id.search_result_container)
	FrameLayout searchContainerLayout;

	@InjectView(R.id.header_img_left_icon)
	ImageView mHeaderLeftImg;// 左侧 设置 和用户信息

	@InjectView(R.id.search_result_list)
	XListView mSearchResultListView;

	@InjectView(R.id.header_text_title)
	TextView mTitleText;
	@InjectView(R.id.header_img_right_icon)
	ImageView mHeaderRightImg;
	
	@InjectView(R.id.text_nodata)
	TextView mNoDataText;
	
	@InjectView(R.id.searchbar)
	SearchBarView mSearchBar;
	
	protected List<Customer> mList = null;
	
	private CustomerAdapter mAdapter;
	/**
	 * Adapter for the search overlay; it holds the full list as filter data and shows whatever the
	 * filter publishes.
	 */
	private CustomerAdapter mSearchResultAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customers, container,
				false);
		ButterKnife.inject(this, view);
		// initEvent must follow initViewValue, because it sets a listener on mSearchResultAdapter,
		// which initViewValue creates.
		initView();
		initViewValue();
		initEvent();
		initData();
		return view;
	}
	
	public void onEventMainThread(Integer event) {
		// A finished refresh copies the manager's list into the main adapter and into the search
		// adapter's filter data, ends the pull-to-refresh, and closes the dialog from initData.
		if (event == EventConstant.REFRESH_CUSTOMERS_SUCCEE) {
			mList = CustomerManager.getInatance().getList();
			mAdapter.setList(mList);
			mAdapter.notifyDataSetChanged();
			mSearchResultAdapter.setData(mList);
			mCustomerListView.stopRefresh();
			displayNodataText();
			if (mDialog != null) {
				mDialog.dismiss();
			}
		} else if(event == EventConstant.DELETE_CUSTOMER_SUCCEE){
			// After a deletion only the empty-list text is re-evaluated against the adapter's
			// current count.
			displayNodataText();
		}
	}
	
	protected void initEvent() {
		mCustomerListView
				.setXListViewListener(new XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						onPullToRefresh();
					}

					@Override
					public void onLoadMore() {
						// Loading more is turned off in initView, so a load-more call is ended at
						// once.
						mCustomerListView.stopLoadMore();
					}
				});
		mCustomerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), CustomerActivity.class);
				// The customer is read through the parent, so the position is resolved by the
				// list's own adapter rather than indexed into mList.
				intent.putExtra(CustomerActivity.CUSTOMER, (Customer) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
		mSearchBar.setOnSearchBarStateChnagedListener(new SearchBarView.SimpleSearchBarStateChangedListener(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onSearchContentChanged(s.toString());
			}

			@Override
			public void onPrepareSearch(EditText searchEdit) {
				showSearchResultContainer();
				 // Opening the search shows the overlay and asks the host to hide the bottom bar;
				 // cancelling hides the overlay, which posts the matching show event.
				 EventBus.getDefault().post(EventConstant.HIDE_MAIN_BOTTOM_BAR);
			}

			@Override
			public void onCancel(EditText searchEdit) {
				dismissSearchResultContainer();
			}
			
		});
		searchContainerLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mSearchBar.onCancelAction();
				dismissSearchResultContainer();
				EventBus.getDefault().post(EventConstant.SHOW_MAIN_BOTTOM_BAR);
			}
		});
		
		// A customer deleted from the search results is also removed from the main adapter so both
		// lists agree.
		mSearchResultAdapter.setListener(new CustomerAdapter.DeleteCustomerListener() {
			
			@Override
			public void deleteCustomer(Customer customer) {
				mAdapter.removeCustomer(customer);
			}
		});
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads from CustomerManager and closes any open search and any swiped row,
		// so the list reflects the manager's current contents.
		mList = CustomerManager.getInatance().getList();
		mSearchBar.onCancelAction();
		mAdapter.setList(CustomerManager.getInatance().getList());
		mAdapter.closeAllItem();
		mSearchResultAdapter.setData(CustomerManager.getInatance().getList());
		mAdapter.notifyDataSetChanged();
		displayNodataText();
	}
	
	private void showSearchResultContainer() {
		searchContainerLayout.setVisibility(View.VISIBLE);
	}

	private void dismissSearchResultContainer() {
		searchContainerLayout.setVisibility(View.INVISIBLE);
		EventBus.getDefault().post(EventConstant.SHOW_MAIN_BOTTOM_BAR);
	}

	private void onSearchContentChanged(String text) {
		// Empty text clears the results and makes the overlay a translucent dark backdrop that
		// stays enabled, so a tap on it cancels the search; any text turns the overlay white and
		// disabled so taps no longer dismiss it, and the filter runs, publishing to
		// onPublishResults.
		if (TextUtils.isEmpty(text)) {
			mSearchResultAdapter.clear();
			searchContainerLayout.setBackgroundColor(Color
					.parseColor("#77000000"));
			searchContainerLayout.setEnabled(true);
			mSearchEmptyText.setVisibility(View.GONE);
		} else {
			mSearchEmptyText.setVisibility(View.GONE);
			searchContainerLayout.setBackgroundColor(Color.WHITE);
			searchContainerLayout.setEnabled(false);
			mSearchResultAdapter.filter(text);
		}
	}

	protected void initView() {
		mCustomerListView.setPullRefreshEnable(true);
		mCustomerListView.setPullLoadEnable(false);
		mSearchResultListView.setPullRefreshEnable(false);
		mSearchResultListView.setPullLoadEnable(false);
		mTitleText.setText(R.string.customer_list);
		// Brokers get the add-customer and user icons; for other roles the left icon is hidden and
		// the right one keeps its layout visibility.
		if (GlobalVarData.getInstance().isBrokerRole()) {
			mHeaderRightImg.setVisibility(View.VISIBLE);
			mHeaderRightImg.setImageResource(R.drawable.icon_add_customer);
			mHeaderLeftImg.setImageResource(R.drawable.icon_user);
			mHeaderLeftImg.setVisibility(View.VISIBLE);
		} else {
			mHeaderLeftImg.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.header_img_left_icon)
	public void openMenu() {
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).openMenu();
		}
	}

	@OnClick(R.id.header_img_right_icon)
	public void rightImageClick() {
		((MainActivity) getActivity()).switchAddCustomerFragment();
	}

	protected void initViewValue() {
		mAdapter = new CustomerAdapter(getActivity());
		mCustomerListView.setAdapter(mAdapter);
		mSearchResultAdapter = new CustomerAdapter(getActivity());
		mSearchResultListView.setAdapter(mSearchResultAdapter);
		mSearchResultAdapter.setOnPublishFilterResultsListener(this);
		mSearchBar.setSearchEditHint(R.string.hint_search_customer);
	}

	protected LoadingDialogBuilder mDialog;
	protected void initData() {
		mDialog = new LoadingDialogBuilder(getActivity());
		// The dialog stays up until the refresh-success event reaches onEventMainThread.
		mDialog.show();
		onPullToRefresh();
	}

	protected void onPullToRefresh() {
		// The no-data text is hidden while a refresh is in flight and shown again by
		// displayNodataText if the list is still empty.
		mNoDataText.setVisibility(View.GONE);
		CustomerManager.getInatance().initCustomer(getActivity());
	}
	
	public void displayNodataText(){
		// Based on the main adapter only, so a search with no matches does not show it; that case
		// uses mSearchEmptyText.
		if(mAdapter.getCount() == 0){
			mNoDataText.setVisibility(View.VISIBLE);
		} else {
			mNoDataText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPublishResults(CharSequence constraint,
			List<Customer> results) {
		mSearchResultAdapter.setList(results);
		mSearchResultAdapter.notifyDataSetChanged();
		// A null or empty result shows the no-match text over the overlay.
		if (results == null || results.size() == 0) {
			mSearchEmptyText.setVisibility(View.VISIBLE);
		} else {
			mSearchEmptyText.setVisibility(View.GONE);
		}
	}
}
