/*
 * Binds the booking list fragment's views to its fields by resource id and wires two click
 * handlers. `inject` looks up each view under `source` through ButterKnife's `Finder` and casts it
 * to the field's type. The header's left icon forwards clicks to `openMenu` and the status bar
 * forwards clicks to `selectStatus`. `reset` nulls the same twelve fields so the fragment stops
 * holding its views.
 */
package com.dorvetec.txh.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

/**
 * Assigns the target's fields directly, so every field named here must stay visible to this class.
 */
public class BookingListFragment$$ViewInjector<T extends BookingListFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails here, before the fragment
   * can run. The quoted text names the field, and any method, in that failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_nodata, "field 'mNoDataText'");
    target.mNoDataText = finder.castView(view, R.id.text_nodata, "field 'mNoDataText'");
    view = finder.findRequiredView(source, R.id.text_status, "field 'mStatusText'");
    target.mStatusText = finder.castView(view, R.id.text_status, "field 'mStatusText'");
    view = finder.findRequiredView(source, R.id.search_result_list, "field 'mSearchResultListView'");
    target.mSearchResultListView = finder.castView(view, R.id.search_result_list, "field 'mSearchResultListView'");
    view = finder.findRequiredView(source, R.id.img_status, "field 'mStatusImg'");
    target.mStatusImg = finder.castView(view, R.id.img_status, "field 'mStatusImg'");
    view = finder.findRequiredView(source, R.id.list_booking, "field 'mBookingListView'");
    target.mBookingListView = finder.castView(view, R.id.list_booking, "field 'mBookingListView'");
    view = finder.findRequiredView(source, R.id.search_result_container, "field 'searchContainerLayout'");
    target.searchContainerLayout = finder.castView(view, R.id.search_result_container, "field 'searchContainerLayout'");
    view = finder.findRequiredView(source, R.id.header_img_right_icon, "field 'mHeaderRightImg'");
    target.mHeaderRightImg = finder.castView(view, R.id.header_img_right_icon, "field 'mHeaderRightImg'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.searchbar, "field 'mSearchBar'");
    target.mSearchBar = finder.castView(view, R.id.searchbar, "field 'mSearchBar'");
    // This view feeds both a field and a click handler, so its description names both.
    view = finder.findRequiredView(source, R.id.header_img_left_icon, "field 'mHeaderLeftImg' and method 'openMenu'");
    target.mHeaderLeftImg = finder.castView(view, R.id.header_img_left_icon, "field 'mHeaderLeftImg'");
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // opens the menu only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openMenu();
        }
      });
    view = finder.findRequiredView(source, R.id.search_text_empty, "field 'mSearchEmptyText'");
    target.mSearchEmptyText = finder.castView(view, R.id.search_text_empty, "field 'mSearchEmptyText'");
    view = finder.findRequiredView(source, R.id.layout_status, "field 'mStatusLayout' and method 'selectStatus'");
    target.mStatusLayout = finder.castView(view, R.id.layout_status, "field 'mStatusLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectStatus();
        }
      });
  }

  /**
   * Clears the field references only; the click listeners set in `inject` stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.mNoDataText = null;
    target.mStatusText = null;
    target.mSearchResultListView = null;
    target.mStatusImg = null;
    target.mBookingListView = null;
    target.searchContainerLayout = null;
    target.mHeaderRightImg = null;
    target.mTitleText = null;
    target.mSearchBar = null;
    target.mHeaderLeftImg = null;
    target.mSearchEmptyText = null;
    target.mStatusLayout = null;
  }
}
