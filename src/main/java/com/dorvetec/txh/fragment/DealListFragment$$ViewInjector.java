/*
 * Binds the views of a DealListFragment to its fields and attaches two click handlers, then clears
 * those fields again. inject looks up each required view by id in the given source, casts it to
 * the field's type and stores it on the target. For the status layout and the left header icon it
 * also installs a listener that calls selectStatus or openMenu. reset nulls the same twelve
 * fields. The description strings only name the field or method in ButterKnife's error when a view
 * is missing or has the wrong type.
 */
package com.dorvetec.txh.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class DealListFragment$$ViewInjector<T extends com.dorvetec.txh.fragment.DealListFragment> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required, so a layout without one of these ids fails at that lookup, and the
     * fields after it stay unset. DealListFragment passes its inflated root view as source.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_result_list, "field 'mSearchResultListView'");
        target.mSearchResultListView = finder.castView(view, R.id.search_result_list, "field 'mSearchResultListView'");
        // One view serves both the field and the click method, so the listener below goes on the
        // view that was just cast.
        view = finder.findRequiredView(source, R.id.layout_status, "field 'mStatusLayout' and method 'selectStatus'");
        target.mStatusLayout = finder.castView(view, R.id.layout_status, "field 'mStatusLayout'");
        // DebouncingOnClickListener merges rapid repeated taps into one doClick, so selectStatus
        // does not open several popups from one burst of taps.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.selectStatus();
            }
          });
        view = finder.findRequiredView(source, R.id.text_nodata, "field 'mNoDataText'");
        target.mNoDataText = finder.castView(view, R.id.text_nodata, "field 'mNoDataText'");
        view = finder.findRequiredView(source, R.id.text_status, "field 'mStatusText'");
        target.mStatusText = finder.castView(view, R.id.text_status, "field 'mStatusText'");
        view = finder.findRequiredView(source, R.id.list_deal, "field 'mDealistView'");
        target.mDealistView = finder.castView(view, R.id.list_deal, "field 'mDealistView'");
        view = finder.findRequiredView(source, R.id.header_img_right_icon, "field 'mHeaderRightImg'");
        target.mHeaderRightImg = finder.castView(view, R.id.header_img_right_icon, "field 'mHeaderRightImg'");
        view = finder.findRequiredView(source, R.id.search_result_container, "field 'searchContainerLayout'");
        target.searchContainerLayout = finder.castView(view, R.id.search_result_container, "field 'searchContainerLayout'");
        view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
        target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
        view = finder.findRequiredView(source, R.id.search_text_empty, "field 'mSearchEmptyText'");
        target.mSearchEmptyText = finder.castView(view, R.id.search_text_empty, "field 'mSearchEmptyText'");
        view = finder.findRequiredView(source, R.id.img_status, "field 'mStatusImg'");
        target.mStatusImg = finder.castView(view, R.id.img_status, "field 'mStatusImg'");
        view = finder.findRequiredView(source, R.id.searchbar, "field 'mSearchBar'");
        target.mSearchBar = finder.castView(view, R.id.searchbar, "field 'mSearchBar'");
        // The left header icon also gets a debounced click that calls openMenu.
        view = finder.findRequiredView(source, R.id.header_img_left_icon, "field 'mHeaderLeftImg' and method 'openMenu'");
        target.mHeaderLeftImg = finder.castView(view, R.id.header_img_left_icon, "field 'mHeaderLeftImg'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.openMenu();
            }
          });
    }

    /**
     * Drops the fragment's references to the old view tree. The click listeners set in inject stay
     * on the views themselves.
     */
    @Override public void reset(T target) {
        target.mSearchResultListView = null;
        target.mStatusLayout = null;
        target.mNoDataText = null;
        target.mStatusText = null;
        target.mDealistView = null;
        target.mHeaderRightImg = null;
        target.searchContainerLayout = null;
        target.mTitleText = null;
        target.mSearchEmptyText = null;
        target.mStatusImg = null;
        target.mSearchBar = null;
        target.mHeaderLeftImg = null;
    }
}
