/*
 * Bottom-sheet list picker: one wheel of strings plus a confirm text that reports the chosen index
 * and item. The constructor stores the items and title, then initData fills the wheel using views
 * that initView found during init. selectIndex is the single selection state. setCurrentId sets
 * it, it updates when wheel scrolling stops, and confirm reads it.
 */
package com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetec.txh.R;
import com.dorvetec.txh.custom.wheel.ArrayWheelAdapter;
import com.dorvetec.txh.custom.wheel.OnWheelScrollListener;
import com.dorvetec.txh.custom.wheel.WheelView;

public class SimpleArrayDialog extends NiftyDialogBuilder implements OnWheelScrollListener{

	private ArrayWheelAdapter<String> mAdapter;
    private TextView mSureText;
    private TextView mTitleText;
    private WheelView mWheelView;
    
    private String title;
    private String[] mItems;
    
    /**
     * Starts at 0, so confirming without scrolling picks the first item.
     */
    private int selectIndex;
    protected OnDialogDismissListener listener = null;
	
	
	public SimpleArrayDialog(Context context, String title, String[] items) {
		super(context);
		mItems = items;
		this.title = title;
        initData(context);
	}
	
	@Override
	protected void init(Context context) {
		super.init(context);
		initView(context);
		initEvent();
	}
	
	protected void initView(Context context) {
		withDuration(0);
        mLinearLayoutView.setBackgroundResource(0);
        mLinearLayoutTopView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) mLinearLayoutView.getLayoutParams();
        // Anchored to the bottom with no side margins, so the panel spans the screen width at its
        // base.
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutparams.leftMargin = 0;
        layoutparams.rightMargin = 0;
        setCustomView(R.layout.dialog_custom_district, context);
        mWheelView = (WheelView) mFrameLayoutCustomView.findViewById(R.id.dialog_wheel);
        mTitleText = (TextView) mFrameLayoutCustomView.findViewById(R.id.text_title);
        mSureText = (TextView) mFrameLayoutCustomView.findViewById(R.id.btn_ok);
        withEffect(null);
        isCancelable(true);
        isCancelableOnTouchOutside(true);
	}
	
	protected void initEvent() {
		mSureText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	SimpleArrayDialog.this.dismiss();
                // Dismisses first, then reports only when a listener is set and the index fits the
                // current items. For example, index 3 after setArrays with two items reports
                // nothing.
                if (listener != null && mItems != null && selectIndex < mItems.length) {
                	listener.onDismiss(selectIndex, mItems[selectIndex]);
                }
            }
        });
	}
	
	public void setListener(OnDialogDismissListener l) {
		listener = l;
	}
	
	public interface OnDialogDismissListener {
		public void onDismiss(int index, String item);
	}
	
	private void initData(Context context) {
		mTitleText.setText(title);
        mAdapter = new ArrayWheelAdapter<String>(context, mItems);
        mAdapter.setTextColor(Color.BLACK);
        if (mWheelView != null) {
            mWheelView.setViewAdapter(mAdapter);
            mWheelView.addScrollingListener(this);
            mAdapter.setTextSize(16);
        }
	}
	
	/**
	 * Swaps the items in both the field and the adapter. selectIndex is kept, and the range check
	 * on confirm guards a shorter array.
	 */
	public void setArrays(String[] arrays) {
		mItems = arrays;
		mAdapter.resetArray(arrays);
		mWheelView.setViewAdapter(mAdapter);
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}

	public void setCurrentId(int id) {
		// Negative ids leave the selection unchanged.
		if (id >= 0) {
			selectIndex = id;
			mWheelView.setCurrentItem(selectIndex, false);
		}
	}
	
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// The selection follows the wheel only once scrolling has stopped.
		selectIndex = wheel.getCurrentItem();
	}

}
