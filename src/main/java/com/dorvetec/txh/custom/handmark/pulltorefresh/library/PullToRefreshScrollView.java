/*
 * ScrollView flavour of the pull-to-refresh wrapper. The addView override sends inflated children
 * into the inner ScrollView. The base constructor adds its own three children through
 * super.addView, so they bypass that redirect.
 */
package com.dorvetec.txh.custom.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }

    /**
     * Children declared inside this element in a layout go into the inner ScrollView.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The index and params are passed through unchanged to the inner ScrollView.
        getRefreshableView().addView(child, index, params);
    }
}
