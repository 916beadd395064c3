/*
 * Binds the broker row's views for BrokerHolderView: ButterKnife.inject in the holder's
 * constructor looks this class up by name and runs inject. inject finds each required view by id
 * in the row, casts it into the matching holder field and sends the call icon's clicks to
 * onCallPhone. reset nulls the same five fields. A missing id makes findRequiredView fail instead
 * of leaving a field null.
 */
package com.dorvetec.txh.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class AppointmentSwipAdapter$BrokerHolderView$$ViewInjector<T extends AppointmentSwipAdapter.BrokerHolderView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appointment_text_name, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.appointment_text_name, "field 'mNameText'");
    view = finder.findRequiredView(source, R.id.appointment_text_projectname, "field 'mProjectNameText'");
    target.mProjectNameText = finder.castView(view, R.id.appointment_text_projectname, "field 'mProjectNameText'");
    view = finder.findRequiredView(source, R.id.appointment_text_sure, "field 'mSureText'");
    target.mSureText = finder.castView(view, R.id.appointment_text_sure, "field 'mSureText'");
    view = finder.findRequiredView(source, R.id.appointment_img_call, "field 'mCallImage' and method 'onCallPhone'");
    target.mCallImage = finder.castView(view, R.id.appointment_img_call, "field 'mCallImage'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap opens only one call dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCallPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.appointment_text_time, "field 'mVisitingTimeText'");
    target.mVisitingTimeText = finder.castView(view, R.id.appointment_text_time, "field 'mVisitingTimeText'");
  }

  @Override public void reset(T target) {
    target.mNameText = null;
    target.mProjectNameText = null;
    target.mSureText = null;
    target.mCallImage = null;
    target.mVisitingTimeText = null;
  }
}
