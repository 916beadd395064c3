/*
 * Shows one kind of report in a sticky-header list, chosen by the type and title passed to the
 * constructor or restored from saved state. onCreateView binds the views and then runs initView,
 * which attaches a ReportAdapter, shows a loading dialog and asks the ResultManager singleton for
 * the matching report. The result arrives later as a ResultEvent in onEventMainThread, which fills
 * the adapter and closes the dialog. The adapter and dialog therefore have to exist before any
 * event is handled.
 */
package com.dorvetec.txh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.adapter.ReportAdapter;
import com.dorvetec.txh.bean.event.ResultEvent;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.LoadingDialogBuilder;
import com.dorvetec.txh.custom.stickylistheaders.StickyListHeadersListView;
import com.dorvetec.txh.http.ResultManager;

public class ResultFragment extends BaseFragment{

	/**
	 * Report kinds stored in type; initView maps each to one ResultManager request, and any other
	 * value just closes the dialog without a request.
	 */
	public static final int RESULT = 0x0;
	public static final int RESULT_PROJECT = 0x1;
	public static final int RESULT_PROJECT_SUM = 0x2;
	public static final int COMMISSION_PROJECT = 0x3;
	public static final int COMMISSION_SUM = 0x4;

	@InjectView(R.id.header_text_title)
	TextView mTitleText;
	@InjectView(R.id.header_btn_right)
	Button mRightBtn;
	@InjectView(R.id.listview)
	StickyListHeadersListView mListView;
	
	/**
	 * With the empty constructor and no saved state, the fragment loads the general report under a
	 * null title.
	 */
	public int type = RESULT;
	public String title;
	ReportAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_commission, container,
				false);
		ButterKnife.inject(this, view);
		// A fragment the system made again through the empty constructor takes its kind and title
		// from the saved state.
		if (savedInstanceState != null) {
			type = savedInstanceState.getInt("type");
			title = savedInstanceState.getString("title");
		}
		initView();
		initEvent();
		return view;
	}
	
	public ResultFragment(){
	}

	public ResultFragment(int type, String title){
		this.type = type;
		this.title = title;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones onCreateView reads back.
		outState.putInt("type", type);
		outState.putString("title", title);
	}
	
	@OnClick(R.id.header_layout_back)
	public void leftOnClick() {
		getActivity().onBackPressed();
	}

	protected void initEvent() {
		
	}
	
	protected LoadingDialogBuilder mDialog;
	
	/**
	 * Any event, whatever its code, closes the loading dialog, so a failure or unknown code ends
	 * the wait and leaves the list unchanged.
	 */
	public void onEventMainThread(ResultEvent event){
		if(event==null) return;
		
		// List codes replace the adapter's data with a list, and single codes with one item;
		// report and commission data go through separate adapter methods.
		if(event.code == ResultEvent.RESULT_LIST_SUCCEE){
			mAdapter.initData(event.mList);
			mAdapter.notifyDataSetChanged();
		} else if(event.code == ResultEvent.RESULT_SUCCEE) {
			mAdapter.initData(event.result);
			mAdapter.notifyDataSetChanged();
		} else if(event.code == ResultEvent.COMMISSION_LIST_SUCCEE) {
			mAdapter.initCommissionData(event.mCommissionList);
			mAdapter.notifyDataSetChanged();
		} else if(event.code == ResultEvent.COMMISSION_SUCCEE){
			mAdapter.initCommissionData(event.mCommission);
			mAdapter.notifyDataSetChanged();
		}
		dismissDialog();
	}

	protected void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * Each call makes a new builder and overwrites mDialog, so dismissDialog only reaches the most
	 * recent one.
	 */
	protected void showDialog() {
		mDialog = new LoadingDialogBuilder(getActivity());
		mDialog.show();
	}

	protected void initView() {
		mRightBtn.setVisibility(View.GONE);
		mAdapter = new ReportAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mTitleText.setText(title);
		// The dialog is shown before the request so that the reply's event has something to close.
		showDialog();
		switch(type){
			case RESULT:
				ResultManager.getInstance().initResults();
				break;
			case RESULT_PROJECT:
				ResultManager.getInstance().initProjectResult();
				break;
			case RESULT_PROJECT_SUM:
				ResultManager.getInstance().initProjectSumResult();
				break;
			case COMMISSION_PROJECT:
				ResultManager.getInstance().initProjectCommission();
				break;
			case COMMISSION_SUM:
				ResultManager.getInstance().initCommissionSum();
				break;
			default:
				dismissDialog();
				break;
		}
	}
}
