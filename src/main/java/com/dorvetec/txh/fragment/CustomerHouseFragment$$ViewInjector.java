/*
 * Binds the customer-house screen's views to fields of a CustomerHouseFragment and wires its two
 * click handlers. inject runs once the layout exists, and reset clears the same four fields so the
 * fragment keeps no views after they are gone.
 */
package com.dorvetec.txh.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class CustomerHouseFragment$$ViewInjector<T extends com.dorvetec.txh.fragment.CustomerHouseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here rather than leaving
    // a null field; the call icon is both stored and wired to callPhone.
    view = finder.findRequiredView(source, R.id.customerhouse_img_call, "field 'mCallImg' and method 'callPhone'");
    target.mCallImg = finder.castView(view, R.id.customerhouse_img_call, "field 'mCallImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.callPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.customerhouse_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.customerhouse_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.customerhouse_text_name, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.customerhouse_text_name, "field 'mNameText'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    // The back area is only wired to onLeftClick and kept in no field, which is why reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'onLeftClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLeftClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.mCallImg = null;
    target.mListView = null;
    target.mNameText = null;
    target.mTitleText = null;
  }
}
