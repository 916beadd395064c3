/*
 * Binds ResultActivity's header button, result list and title text by id from the source view
 * tree, and routes debounced clicks on the back layout to leftOnClick.
 */
package com.dorvetec.txh.activies;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;
import com.dorvetec.txh.custom.stickylistheaders.StickyListHeadersListView;

public class ResultActivity$$ViewInjector<T extends ResultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error raised when the id is not found or the view
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.header_btn_right, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.header_btn_right, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'leftOnClick'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not call
    // finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.leftOnClick();
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listener stays attached to the back layout view.
   */
  @Override public void reset(T target) {
    target.mRightBtn = null;
    target.mListView = null;
    target.mTitleText = null;
  }
}
