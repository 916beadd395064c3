/*
 * Binds the appointment fragment's views and its back click. inject looks up each required view by
 * id in the source, casts it into the target's field, and wraps header_layout_back in a debouncing
 * listener that calls onLeftClick. reset clears the three view fields.
 */
package com.dorvetec.txh.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class AppointmentCreateFragment$$ViewInjector<T extends com.dorvetec.txh.fragment.AppointmentCreateFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_nodata, "field 'mNoDataText'");
    target.mNoDataText = finder.castView(view, R.id.text_nodata, "field 'mNoDataText'");
    view = finder.findRequiredView(source, R.id.appointment_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.appointment_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    // The back view is only looked up to attach the listener and is not stored on the target, so
    // reset has nothing to clear for it and the listener stays on the view.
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
    target.mNoDataText = null;
    target.mListView = null;
    target.mTitleText = null;
  }
}
