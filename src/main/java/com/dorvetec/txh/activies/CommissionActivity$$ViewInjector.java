/*
 * Binds the CommissionActivity layout: it stores the right header button, the title text and the
 * sticky-header list, and makes the back view call leftOnClick through a debouncing listener.
 * reset clears the three stored fields.
 */
package com.dorvetec.txh.activies;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class CommissionActivity$$ViewInjector<T extends com.dorvetec.txh.activies.CommissionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_btn_right, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.header_btn_right, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    // The generic R.id.listview id is cast to whatever type the target's mListView field declares.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'leftOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.leftOnClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.mRightBtn = null;
    target.mTitleText = null;
    target.mListView = null;
  }
}
