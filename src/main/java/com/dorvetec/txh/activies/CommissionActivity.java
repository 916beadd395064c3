/*
 * Shows commission entries in a sticky-header list backed by CommssionAdapter, with the right
 * header button hidden. While the activity is alive it listens on EventBus for the
 * commission-refresh event; the adapter then reloads its data and redraws the list.
 */
package com.dorvetec.txh.activies;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.adapter.CommssionAdapter;
import com.dorvetec.txh.custom.stickylistheaders.StickyListHeadersListView;
import com.dorvetec.txh.data.EventConstant;

import de.greenrobot.event.EventBus;

public class CommissionActivity extends BaseActivity {
	
	@InjectView(R.id.header_text_title)
	TextView mTitleText;
	
	@InjectView(R.id.header_btn_right)
	Button   mRightBtn;
	
	@InjectView(R.id.listview)
	StickyListHeadersListView mListView;
	
	CommssionAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission);
		ButterKnife.inject(this);
		initView();
		initEvent();
		// Registering after initView means mAdapter already exists when the first event arrives.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(Integer event){
		// A null event is ignored, and any value other than REFRESH_COMMISSION_SUCCEE leaves the
		// list unchanged.
		if(event !=null){
			if(event == EventConstant.REFRESH_COMMISSION_SUCCEE){
				mAdapter.initData();
				// initData alone does not redraw; notifyDataSetChanged makes the list view
				// re-query the adapter.
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	protected void initViewValue() {
		
	}

	protected void initView() {
		mRightBtn.setVisibility(View.GONE);
		mTitleText.setText(R.string.commission_title);
		mAdapter = new CommssionAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	protected void initEvent() {
	}
	@OnClick(R.id.header_layout_back)
	public void leftOnClick(){
		this.finish();
	}
}
