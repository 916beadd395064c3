/*
 * Binds the views of AppointmentListFragment's layout to its fields by resource id and wires three
 * of them to click handlers. inject must run on an inflated view hierarchy before the fragment
 * touches any bound field. reset drops every reference again, so the fragment holds no views after
 * the hierarchy goes away.
 */
package com.dorvetec.txh.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class AppointmentListFragment$$ViewInjector<T extends com.dorvetec.txh.fragment.AppointmentListFragment> implements ButterKnife.Injector<T> {
  
  /**
   * Each required view is looked up in source and then cast to its field's type. A missing id or a
   * wrong view type fails with an exception whose text names the field, and any field bound later
   * stays unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.searchbar, "field 'mSearchBar'");
    target.mSearchBar = finder.castView(view, R.id.searchbar, "field 'mSearchBar'");
    view = finder.findRequiredView(source, R.id.search_text_empty, "field 'mSearchEmptyText'");
    target.mSearchEmptyText = finder.castView(view, R.id.search_text_empty, "field 'mSearchEmptyText'");
    // This view fills a field and also gets a click handler, so the description names both for the
    // error message; the same applies to the left header icon and the status layout.
    view = finder.findRequiredView(source, R.id.header_img_right_icon, "field 'mHeaderRightImg' and method 'rightImageClick'");
    target.mHeaderRightImg = finder.castView(view, R.id.header_img_right_icon, "field 'mHeaderRightImg'");
    // The debouncing listener drops rapid repeated clicks, so a double tap on the add icon leads
    // to one rightImageClick call. Target is final so the anonymous listener can call back into
    // the fragment.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.rightImageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_result_list, "field 'mSearchResultListView'");
    target.mSearchResultListView = finder.castView(view, R.id.search_result_list, "field 'mSearchResultListView'");
    view = finder.findRequiredView(source, R.id.search_result_container, "field 'searchContainerLayout'");
    target.searchContainerLayout = finder.castView(view, R.id.search_result_container, "field 'searchContainerLayout'");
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
    view = finder.findRequiredView(source, R.id.layout_status, "field 'mStatusLayout' and method 'selectStatus'");
    target.mStatusLayout = finder.castView(view, R.id.layout_status, "field 'mStatusLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectStatus();
        }
      });
    view = finder.findRequiredView(source, R.id.list_appointment, "field 'mAppointmentListView'");
    target.mAppointmentListView = finder.castView(view, R.id.list_appointment, "field 'mAppointmentListView'");
    view = finder.findRequiredView(source, R.id.text_status, "field 'mStatusText'");
    target.mStatusText = finder.castView(view, R.id.text_status, "field 'mStatusText'");
    view = finder.findRequiredView(source, R.id.text_nodata, "field 'mNoDataText'");
    target.mNoDataText = finder.castView(view, R.id.text_nodata, "field 'mNoDataText'");
    view = finder.findRequiredView(source, R.id.img_status, "field 'mStatusImg'");
    target.mStatusImg = finder.castView(view, R.id.img_status, "field 'mStatusImg'");
  }

  /**
   * Clears all twelve bound fields that inject set. The click listeners stay on the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mTitleText = null;
    target.mSearchBar = null;
    target.mSearchEmptyText = null;
    target.mHeaderRightImg = null;
    target.mSearchResultListView = null;
    target.searchContainerLayout = null;
    target.mHeaderLeftImg = null;
    target.mStatusLayout = null;
    target.mAppointmentListView = null;
    target.mStatusText = null;
    target.mNoDataText = null;
    target.mStatusImg = null;
  }
}
