/*
 * Binds ProtocolActivity's content and title text views into its fields and sends clicks on the
 * header back area to onClick. reset nulls the two fields and leaves the click listener in place.
 */
package com.dorvetec.txh.activies;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class ProtocolActivity$$ViewInjector<T extends ProtocolActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.protocol_text_content, "field 'mContentText'");
    target.mContentText = finder.castView(view, R.id.protocol_text_content, "field 'mContentText'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    // The back area has no field, only the debounced click that calls onClick.
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mContentText = null;
    target.mTitleText = null;
  }
}
