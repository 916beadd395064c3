/*
 * A Handler on the creating thread reposts one task every INTERVAL milliseconds; each run advances
 * the page with a smooth scroll. startAutoScroll must be called to begin, and leaving the window
 * cancels the task.
 */
package com.dorvetec.txh.custom.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page every few seconds once started, going back to the first
 * page after the last. Scrolling stops when the pager leaves the window.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL = 3000;

    private final Handler mHandler = new Handler();
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                // The modulo wraps the last page to the first: with 4 pages, page 3 goes to page
                // 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            // The task reposts itself even with fewer than two pages, so scrolling begins once the
            // adapter grows.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing first keeps repeated start calls from stacking several tasks.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
