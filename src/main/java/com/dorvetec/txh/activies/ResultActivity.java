/*
 * Screen that lists results in a sticky-header list and reloads them when a refresh-success event
 * arrives on the EventBus. onCreate must set the layout before injecting views, build the adapter
 * before registering, and register last, because the event handler dereferences mAdapter.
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
import com.dorvetec.txh.adapter.ResultAdapter;
import com.dorvetec.txh.custom.stickylistheaders.StickyListHeadersListView;
import com.dorvetec.txh.data.EventConstant;

import de.greenrobot.event.EventBus;

public class ResultActivity extends BaseActivity {
  
  @InjectView(R.id.listview)
  StickyListHeadersListView mListView;
  @InjectView(R.id.header_btn_right)
  Button mRightBtn;
  @InjectView(R.id.header_text_title)
  TextView mTitleText;
  
  ResultAdapter mAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_result);
    // The injected fields are null until this runs, and initView depends on them.
    ButterKnife.inject(this);
    
    initView();
    initEvent();
    
    // Registration comes after initView, so an event delivered at once already finds a non-null
    // mAdapter.
    EventBus.getDefault().register(this);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // This is paired with the register call in onCreate; without it the bus would keep a reference
    // to the destroyed activity.
    EventBus.getDefault().unregister(this);
  }
  
  /**
   * EventBus calls this on the main thread for every posted Integer, so other event codes reach it
   * and are ignored.
   */
  public void onEventMainThread(Integer event) {
    if (event != null && event == EventConstant.REFRESH_RESULT_SUCCEE) {
      // The adapter reloads its data first, then notifies the list so it redraws with the new
      // rows.
      mAdapter.initData();
      mAdapter.notifyDataSetChanged();
    }
  }
  
  @OnClick(R.id.header_layout_back) public void leftOnClick() {
    finish();
  }
  
  protected void initView() {
    // The shared header's right button is hidden on this screen.
    mRightBtn.setVisibility(View.GONE);
    mTitleText.setText(R.string.result);
    
    mAdapter = new ResultAdapter(ResultActivity.this);
    mListView.setAdapter(mAdapter);

  }
  protected void initEvent() {

  }
}
