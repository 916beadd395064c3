package com.dorvetec.txh.custom.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Extends OnPageChangeListener so that the indicator can receive page events from the ViewPager it
 * is bound to.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    /**
     * Binds the pager and starts at initialPosition instead of the pager's current page.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Set the currently selected page.
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();

}
