/*
 * Shows a pull-to-refresh list of deals filtered by a selectable status, plus a search overlay
 * with its own result list. User actions call the shared DealPageQuery singleton, which holds the
 * loaded lists, the status list and the current status. Pull-down and pull-up on the deal list
 * also open a loading dialog. Outcomes arrive as DealEvent messages in onEventMainThread, which
 * copies the query's lists into the two DealAdapters and toggles the empty-state texts.
 * onCreateView must inject views before the init methods run, because every one of them uses the
 * injected fields. GlobalVarData roles decide whether the search bar, the menu icon and the status
 * selector appear.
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
import com.dorvetec.txh.adapter.DealAdapter;
import com.dorvetec.txh.bean.event.DealEvent;
import com.dorvetec.txh.custom.SearchBarView;
import com.dorvetec.txh.custom.StatusSelectPopup;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.LoadingDialogBuilder;
import com.dorvetec.txh.custom.xlistview.XListView;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.http.DealPageQuery;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

import de.greenrobot.event.EventBus;

public class DealListFragment extends BaseFragment implements StatusSelectPopup.OnStatusListener
{
	protected static final String TAG = DealListFragment.class.getName();

	@InjectView(R.id.list_deal)
	XListView mDealistView;

	@InjectView(R.id.layout_status)
	FrameLayout mStatusLayout;

	@InjectView(R.id.img_status)
	ImageView mStatusImg;

	@InjectView(R.id.text_nodata)
	TextView mNoDataText;

	@InjectView(R.id.text_status)
	TextView mStatusText;

	/**
	 * Overlay that hosts search results. It is dimmed while no search has run and white once
	 * results or the empty text show. While it is disabled, tapping it does not cancel the search.
	 */
	@InjectView(R.id.search_result_container)
	FrameLayout searchContainerLayout;

	@InjectView(R.id.search_result_list)
	XListView mSearchResultListView;

	@InjectView(R.id.header_text_title)
	TextView mTitleText;

	@InjectView(R.id.header_img_left_icon)
	ImageView mHeaderLeftImg;

	@InjectView(R.id.header_img_right_icon)
	ImageView mHeaderRightImg;

	@InjectView(R.id.search_text_empty)
	TextView mSearchEmptyText;

	@InjectView(R.id.searchbar)
	SearchBarView mSearchBar;

	/**
	 * mAdapter feeds the deal list and mSearchResultAdapter feeds the search list; both are filled
	 * from the shared query.
	 */
	private DealAdapter mAdapter;
	private DealAdapter mSearchResultAdapter;

	/**
	 * The singleton outlives this view, so the current status and loaded pages persist when the
	 * view is recreated.
	 */
	private DealPageQuery mDealsQuery = DealPageQuery.getInstance();

	/**
	 * Position in the query's status list of the status shown. onItemClick compares against it to
	 * ignore picking the same entry again.
	 */
	protected int mStatusSelectIndex = 0;
	/**
	 * Holds the dialog of the latest load, which onEventMainThread dismisses after any event.
	 */
	protected LoadingDialogBuilder mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_deal, container, false);
		// Injection must come first, because the init calls below read the injected fields.
		ButterKnife.inject(this, view);
		initView();
		initViewValue();
		initEvent();
		initData();
		return view;
	}

	/**
	 * Every path ends by stopping both lists' refresh and load-more indicators and dismissing the
	 * dialog. Event types not listed below do only that.
	 */
	public void onEventMainThread(DealEvent event)
	{
		switch (event.messageType)
		{
			case DealEvent.PULL_DOWN_SUCCEE:
				showFirstData();
				displayNodataText();
				break;
			case DealEvent.PULL_DOWN_ERROR:
				// A toast appears only when the event carries a message that TextUtil reports as
				// non-empty; otherwise the error only updates the no-data text.
				if (!TextUtil.isEmptyString(event.message))
				{
					ToastUtil.show(getActivity(), event.message);
				}
				displayNodataText();
				break;
			case DealEvent.PULL_UP_SUCCEE:
				// The adapter is given the query's list as a whole rather than the new page's
				// items. Pull-load stays enabled only while the query reports another page, so the
				// footer goes away on the last page.
				mAdapter.setList(mDealsQuery.getList());
				mAdapter.notifyDataSetChanged();
				mDealistView.setPullLoadEnable(mDealsQuery.hasNextPage());
				displayNodataText();
				break;
			case DealEvent.PULL_UP_ERROR:
				if (!TextUtil.isEmptyString(event.message))
				{
					ToastUtil.show(getActivity(), event.message);
				}
				displayNodataText();
				break;
			// Pull-up and pull-down search results are handled alike: refill, show the list, and
			// enable load-more if another search page exists.
			case DealEvent.SEARCH_PULL_UP_SUCCEE:
				mSearchResultAdapter.setList(mDealsQuery.getSearchList());
				mSearchResultAdapter.notifyDataSetChanged();
				mSearchResultListView.setVisibility(View.VISIBLE);
				mSearchResultListView.setPullLoadEnable(mDealsQuery.searchHasNextPage());
				reSetSearchList();
				break;

			// Search errors show no toast; only the indicators, the empty text and the background
			// are reset.
			case DealEvent.SEARCH_PULL_UP_ERROR:
				reSetSearchList();
				break;
			case DealEvent.SEARCH_PULL_DOWN_SUCCEE:
				mSearchResultAdapter.setList(mDealsQuery.getSearchList());
				mSearchResultAdapter.notifyDataSetChanged();
				mSearchResultListView.setVisibility(View.VISIBLE);
				mSearchResultListView.setPullLoadEnable(mDealsQuery.searchHasNextPage());
				reSetSearchList();
				break;
			case DealEvent.SEARCH_PULL_DOWN_ERROR:
				reSetSearchList();
				break;
		}

		mDealistView.stopLoadMore();
		mDealistView.stopRefresh();
		mSearchResultListView.stopRefresh();
		mSearchResultListView.stopLoadMore();

		if (mDialog != null) mDialog.dismiss();
	}

	/**
	 * The white background keeps results readable, and the empty text shows when the search
	 * adapter has no rows.
	 */
	protected void reSetSearchList()
	{
		mSearchResultListView.stopLoadMore();
		mSearchResultListView.stopRefresh();
		displaySearchNodataText();
		searchContainerLayout.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Handles a successful first-page load. It sets the status label, refills the deal adapter,
	 * passes it the status value and scrolls back to the top.
	 */
	protected void showFirstData()
	{
		// initView hides the status layout, and for developer roles it is never shown. While it is
		// not shown, each first-page load shows the status the list was loaded for (the shared
		// query's, which outlives this view) and its index, or else the first entry and index 0.
		if (!mStatusLayout.isShown())
		{
			mStatusSelectIndex = 0;
			if (mDealsQuery.getStatusList() != null && mDealsQuery.getStatusList().size() > 0)
			{
				// With no current status, the first entry becomes current.
				if (mDealsQuery.status == null) mDealsQuery.status = mDealsQuery.getStatusList().get(0);
				// Example: statuses with values 1 and 5 and a current status with value 5 give
				// index 1; a current value matching nothing leaves index 0. If values repeat, the
				// last match wins.
				for (int i = 0; i < mDealsQuery.getStatusList().size(); i++)
				{
					if (mDealsQuery.getStatusList().get(i).value == mDealsQuery.status.value) mStatusSelectIndex = i;
				}
				mStatusText.setText(mDealsQuery.status.text);
				if (!GlobalVarData.getInstance().isDeveloperRole()) mStatusLayout.setVisibility(View.VISIBLE);
			}
		}

		mAdapter.setList(mDealsQuery.getList());
		mAdapter.notifyDataSetChanged();

		// The adapter gets the current status value, or 0 when there is none.
		if (mDealsQuery.getStatus() != null) mAdapter.setStatus(mDealsQuery.getStatus().value);
		else mAdapter.setStatus(0);

		mDealistView.setSelection(0);
		mDealistView.setPullLoadEnable(mDealsQuery.hasNextPage());

		// Clears the query's refresh flag once the first page has been shown.
		mDealsQuery.setRefresh(false);
	}

	public void displaySearchNodataText()
	{
		if (mSearchResultAdapter.getCount() == 0) mSearchEmptyText.setVisibility(View.VISIBLE);
		else mSearchEmptyText.setVisibility(View.GONE);
	}

	/**
	 * Opens the status popup under the status layout with the current entry preselected. This
	 * fragment receives the pick in onItemClick and the close in dismiss, which turns the arrow
	 * back down.
	 */
	@OnClick(R.id.layout_status)
	public void selectStatus()
	{
		new StatusSelectPopup(mStatusLayout, mDealsQuery.mStatusList, this).setSelectIndex(mStatusSelectIndex).show(mStatusLayout, 0);
		mStatusImg.setImageResource(R.drawable.status_up);
	}

	protected void initEvent()
	{
		mDealistView.setXListViewListener(new XListView.IXListViewListener()
		{

			@Override
			public void onRefresh()
			{
				onPullToRefresh();
			}

			@Override
			public void onLoadMore()
			{
				onPullUpRefresh();
			}
		});
		// Pull refresh on the search list does nothing, since initView disables it. Load-more asks
		// the query for the next page of the current search text.
		mSearchResultListView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
			}

			@Override
			public void onLoadMore()
			{
				mDealsQuery.onPullUpToRefresh(mSearchBar.getSearchEditText());
			}
		});

		mDealistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
		mSearchBar.setOnSearchBarStateChnagedListener(new SearchBarView.SimpleSearchBarStateChangedListener()
		{

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count)
			{
				// Clearing the text returns the overlay to its dimmed, empty, tappable state, as
				// in onSearchContentChanged.
				if (TextUtils.isEmpty(text))
				{
					mSearchResultAdapter.clear();
					mSearchResultListView.setVisibility(View.GONE);
					searchContainerLayout.setBackgroundColor(Color.parseColor("#77000000"));
					searchContainerLayout.setEnabled(true);
					mSearchEmptyText.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPrepareSearch(EditText et)
			{
				showSearchResultContainer();
				// Hides the main bottom bar through the EventBus constant while search is open.
				EventBus.getDefault().post(EventConstant.HIDE_MAIN_BOTTOM_BAR);
			}

			@Override
			public void onCancel(EditText et)
			{
				dismissSearchResultContainer();
			}

			@Override
			public boolean onSearchEvent(EditText et)
			{
				// A null EditText starts no search, but the method still returns true.
				if (et != null)
				{
					onSearchContentChanged(et.getText().toString());
				}

				return true;
			}
		});

		// Tapping the dimmed overlay cancels the search bar, closes the overlay and shows the
		// bottom bar again.
		searchContainerLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mSearchBar.onCancelAction();
				dismissSearchResultContainer();

				EventBus.getDefault().post(EventConstant.SHOW_MAIN_BOTTOM_BAR);
			}
		});
	}

	/**
	 * Opens the overlay in its dimmed state, clearing earlier results so stale rows never show.
	 */
	private void showSearchResultContainer()
	{
		searchContainerLayout.setVisibility(View.VISIBLE);
		mSearchResultAdapter.clear();
		mSearchResultListView.setVisibility(View.GONE);
		searchContainerLayout.setBackgroundColor(Color.parseColor("#77000000"));
		searchContainerLayout.setEnabled(true);
		mSearchEmptyText.setVisibility(View.GONE);
	}

	/**
	 * Hides the overlay, stops any running search indicators and shows the bottom bar again.
	 */
	private void dismissSearchResultContainer()
	{
		searchContainerLayout.setVisibility(View.GONE);
		mSearchResultListView.stopLoadMore();
		mSearchResultListView.stopRefresh();

		EventBus.getDefault().post(EventConstant.SHOW_MAIN_BOTTOM_BAR);
	}

	/**
	 * Empty text resets the overlay. Otherwise the overlay turns white and is disabled so taps on
	 * it no longer cancel, then the first search page is requested.
	 */
	private void onSearchContentChanged(String content)
	{
		if (TextUtils.isEmpty(content))
		{
			mSearchResultAdapter.clear();
			mSearchResultListView.setVisibility(View.GONE);
			searchContainerLayout.setBackgroundColor(Color.parseColor("#77000000"));
			searchContainerLayout.setEnabled(true);
			mSearchEmptyText.setVisibility(View.GONE);
		}
		else
		{
			mSearchEmptyText.setVisibility(View.GONE);
			searchContainerLayout.setBackgroundColor(Color.WHITE);
			searchContainerLayout.setEnabled(false);
			mDealsQuery.onPullToRefresh(content);
		}
	}

	/**
	 * Loads the next page of the current status; the dialog opened here is dismissed when the
	 * DealEvent arrives.
	 */
	protected void onPullUpRefresh()
	{
		mDialog = new LoadingDialogBuilder(getActivity());
		mDialog.show();
		mDealsQuery.onPullUpToRefresh();
	}

	/**
	 * Receives a pick from the status popup. Example: from index 0, picking 2 clears the query,
	 * sets status 2, updates the label and reloads the first page; picking 0 again does nothing.
	 */
	@Override
	public void onItemClick(int index)
	{
		if (mStatusSelectIndex != index && mDealsQuery.getStatusList() != null)
		{
			mStatusSelectIndex = index;
			mDealsQuery.clear();
			mDealsQuery.setStatus(index);
			mStatusText.setText(mDealsQuery.getStatusText());
			onPullToRefresh();
		}
	}

	protected void initView()
	{
		// The status layout starts hidden, and showFirstData reveals it after the first load,
		// except for developer roles. Pull-load stays off until a load reports another page.
		mStatusLayout.setVisibility(View.GONE);
		mDealistView.setPullLoadEnable(false);
		mDealistView.setPullRefreshEnable(true);
		mSearchResultListView.setPullRefreshEnable(false);
		mSearchResultListView.setPullLoadEnable(false);
		setUserRole();
		mSearchBar.setMode(SearchBarView.Mode.SEARCH);
	}

	public void setUserRole()
	{
		// Broker roles get no search bar.
		if (GlobalVarData.getInstance().isBrokerRole()) mSearchBar.setVisibility(View.GONE);
		else mSearchBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates both adapters before initData starts loading, since the event handler writes into
	 * them. Only broker roles see the menu icon on the left.
	 */
	protected void initViewValue()
	{
		mAdapter = new DealAdapter(getActivity());
		mDealistView.setAdapter(mAdapter);
		mStatusLayout.setVisibility(View.GONE);

		mSearchResultAdapter = new DealAdapter(getActivity());
		mSearchResultListView.setAdapter(mSearchResultAdapter);
		mTitleText.setText(R.string.deal_list);
		if (GlobalVarData.getInstance().isBrokerRole())
		{
			mHeaderLeftImg.setImageResource(R.drawable.icon_user);
			mHeaderLeftImg.setVisibility(View.VISIBLE);
		}
		else
		{
			mHeaderLeftImg.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.header_img_left_icon)
	public void openMenu()
	{
		// Does nothing while detached or when hosted by an activity other than MainActivity.
		if (getActivity() == null || !(getActivity() instanceof MainActivity)) return;
		((MainActivity) getActivity()).openMenu();
	}

	protected void initData()
	{
		onPullToRefresh();
	}

	/**
	 * Each pull-down opens a new loading dialog and hides the no-data text until the result
	 * decides it again.
	 */
	protected void onPullToRefresh()
	{
		mDialog = new LoadingDialogBuilder(getActivity());
		mDialog.show();
		mNoDataText.setVisibility(View.GONE);
		mDealsQuery.onPullToRefresh();
	}

	/**
	 * Shows the no-data text only when the deal adapter has no rows.
	 */
	public void displayNodataText()
	{
		if (mAdapter.getCount() == 0) mNoDataText.setVisibility(View.VISIBLE);
		else mNoDataText.setVisibility(View.GONE);
	}

	/**
	 * Called when the status popup closes; it turns the arrow back down.
	 */
	@Override
	public void dismiss()
	{
		mStatusImg.setImageResource(R.drawable.status_down);
	}
}
