/*
 * Binds a ResultFragment's title text, right button and list to the views with those ids under the
 * given source, and routes clicks on the back layout to leftOnClick through a debouncing listener.
 * Reset clears the three view fields but leaves the click listener on its view.
 */
package com.dorvetec.txh.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class ResultFragment$$ViewInjector<T extends com.dorvetec.txh.fragment.ResultFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.header_btn_right, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.header_btn_right, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    // The back layout is only looked up to attach its listener and is not kept in a field.
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'leftOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.leftOnClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTitleText = null;
    target.mRightBtn = null;
    target.mListView = null;
  }
}
