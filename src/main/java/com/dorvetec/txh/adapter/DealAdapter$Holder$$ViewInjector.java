/*
 * Binds the view fields of DealAdapter.Holder to the views inside one deal row and sends taps on
 * the call icon to onCallPhone. inject looks up each id with findRequiredView, casts it into the
 * matching holder field, and attaches the click listener. reset sets the same four fields back to
 * null.
 */
package com.dorvetec.txh.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class DealAdapter$Holder$$ViewInjector<T extends com.dorvetec.txh.adapter.DealAdapter.Holder> implements ButterKnife.Injector<T> {

  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so a row layout without this id
    // fails with a message that says what needed it.
    view = finder.findRequiredView(source, R.id.deal_img_call, "field 'mCallImage' and method 'onCallPhone'");
    target.mCallImage = finder.castView(view, R.id.deal_img_call, "field 'mCallImage'");
    // DebouncingOnClickListener ignores repeated taps that arrive before the first tap has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCallPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.deal_text_name, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.deal_text_name, "field 'mNameText'");
    view = finder.findRequiredView(source, R.id.deal_text_commission, "field 'mCommissionText'");
    target.mCommissionText = finder.castView(view, R.id.deal_text_commission, "field 'mCommissionText'");
    view = finder.findRequiredView(source, R.id.deal_text_hoursename, "field 'mHourseNameText'");
    target.mHourseNameText = finder.castView(view, R.id.deal_text_hoursename, "field 'mHourseNameText'");
  }

  /**
   * reset releases the row's views from the holder.
   */
  public void reset(T target) {
    target.mCallImage = null;
    target.mNameText = null;
    target.mCommissionText = null;
    target.mHourseNameText = null;
  }
}
