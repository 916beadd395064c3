/*
 * Binds the customer-list screen's nine views to fields of a CustomerListFragment and wires the
 * two header icons to their handlers. inject looks each view up by id, casts it into the matching
 * field, and attaches a debounced click listener to each icon; reset sets the same nine fields
 * back to null.
 */
package com.dorvetec.txh.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class CustomerListFragment$$ViewInjector<T extends com.dorvetec.txh.fragment.CustomerListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once when an id is absent from the layout, so every field below is
    // non-null after inject returns.
    view = finder.findRequiredView(source, R.id.search_text_empty, "field 'mSearchEmptyText'");
    target.mSearchEmptyText = finder.castView(view, R.id.search_text_empty, "field 'mSearchEmptyText'");
    view = finder.findRequiredView(source, R.id.search_result_container, "field 'searchContainerLayout'");
    target.searchContainerLayout = finder.castView(view, R.id.search_result_container, "field 'searchContainerLayout'");
    // The left header icon is kept as a field and opens the side menu through openMenu; clicks
    // arriving in quick succession are dropped by the debouncing listener.
    view = finder.findRequiredView(source, R.id.header_img_left_icon, "field 'mHeaderLeftImg' and method 'openMenu'");
    target.mHeaderLeftImg = finder.castView(view, R.id.header_img_left_icon, "field 'mHeaderLeftImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openMenu();
        }
      });
    view = finder.findRequiredView(source, R.id.search_result_list, "field 'mSearchResultListView'");
    target.mSearchResultListView = finder.castView(view, R.id.search_result_list, "field 'mSearchResultListView'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    // The right header icon likewise calls rightImageClick, which switches to the add-customer
    // screen.
    view = finder.findRequiredView(source, R.id.header_img_right_icon, "field 'mHeaderRightImg' and method 'rightImageClick'");
    target.mHeaderRightImg = finder.castView(view, R.id.header_img_right_icon, "field 'mHeaderRightImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rightImageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.text_nodata, "field 'mNoDataText'");
    target.mNoDataText = finder.castView(view, R.id.text_nodata, "field 'mNoDataText'");
    view = finder.findRequiredView(source, R.id.searchbar, "field 'mSearchBar'");
    target.mSearchBar = finder.castView(view, R.id.searchbar, "field 'mSearchBar'");
    view = finder.findRequiredView(source, R.id.list_customer, "field 'mCustomerListView'");
    target.mCustomerListView = finder.castView(view, R.id.list_customer, "field 'mCustomerListView'");
  }

  /**
   * Clears every field set by inject so the fragment stops referring to the views once they are
   * released.
   */
  @Override public void reset(T target) {
    target.mSearchEmptyText = null;
    target.searchContainerLayout = null;
    target.mHeaderLeftImg = null;
    target.mSearchResultListView = null;
    target.mTitleText = null;
    target.mHeaderRightImg = null;
    target.mNoDataText = null;
    target.mSearchBar = null;
    target.mCustomerListView = null;
  }
}
