/*
 * Binds a CustomerAdapter.Holder to the views of one customer row. inject looks up four views by
 * id, casts each into the matching holder field, and attaches click handlers so that the attention
 * text calls attention() and the call image calls onCallPhone(). reset clears those fields again.
 * Each lookup uses findRequiredView, so the row layout must contain all four ids.
 */
package com.dorvetec.txh.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class CustomerAdapter$Holder$$ViewInjector<T extends CustomerAdapter.Holder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customer_text_attention, "field 'mAttentionText' and method 'attention'");
    target.mAttentionText = finder.castView(view, R.id.customer_text_attention, "field 'mAttentionText'");
    // The debouncing listener drops repeated taps that come in quick succession, so one burst of
    // taps calls attention() only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.attention();
        }
      });
    view = finder.findRequiredView(source, R.id.customer_text_name, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.customer_text_name, "field 'mNameText'");
    view = finder.findRequiredView(source, R.id.customer_ratingbar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.customer_ratingbar, "field 'mRatingBar'");
    // The same view both fills mCallImage and triggers onCallPhone(), which is why the lookup's
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.customer_img_call, "field 'mCallImage' and method 'onCallPhone'");
    target.mCallImage = finder.castView(view, R.id.customer_img_call, "field 'mCallImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCallPhone();
        }
      });
  }

  /**
   * Only the four fields are cleared. The click listeners set in inject stay attached to the
   * views.
   */
  @Override public void reset(T target) {
    target.mAttentionText = null;
    target.mNameText = null;
    target.mRatingBar = null;
    target.mCallImage = null;
  }
}
