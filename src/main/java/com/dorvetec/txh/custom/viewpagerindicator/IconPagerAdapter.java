package com.dorvetec.txh.custom.viewpagerindicator;

/**
 * getCount has the same signature as the PagerAdapter method, so a PagerAdapter subclass satisfies
 * it without extra code.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
