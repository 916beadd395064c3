/*
 * Binds the non-broker appointment row's views for Holder, whose constructor calls
 * ButterKnife.inject, which looks this class up by name. Each required id is found in the row and
 * cast into a Holder field. mSureText's clicks go to onSureClick and mBrokerNameText's clicks go
 * to callPhone. The quoted descriptions only show up in the error raised for a missing id. reset
 * clears the five view fields but leaves the holder's appointment as it was.
 */
package com.dorvetec.txh.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class AppointmentSwipAdapter$Holder$$ViewInjector<T extends AppointmentSwipAdapter.Holder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appointment_text_customer_name, "field 'mCustomerNameText'");
    target.mCustomerNameText = finder.castView(view, R.id.appointment_text_customer_name, "field 'mCustomerNameText'");
    view = finder.findRequiredView(source, R.id.appointment_text_visiting_time, "field 'mVisitingTimeText'");
    target.mVisitingTimeText = finder.castView(view, R.id.appointment_text_visiting_time, "field 'mVisitingTimeText'");
    view = finder.findRequiredView(source, R.id.appointment_text_house_id, "field 'mHouseIdText'");
    target.mHouseIdText = finder.castView(view, R.id.appointment_text_house_id, "field 'mHouseIdText'");
    view = finder.findRequiredView(source, R.id.appointment_text_sure, "field 'mSureText' and method 'onSureClick'");
    target.mSureText = finder.castView(view, R.id.appointment_text_sure, "field 'mSureText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSureClick();
        }
      });
    // Tapping the broker's name, not a separate icon, is what opens the call dialog for this row.
    view = finder.findRequiredView(source, R.id.appointment_text_broker_name, "field 'mBrokerNameText' and method 'callPhone'");
    target.mBrokerNameText = finder.castView(view, R.id.appointment_text_broker_name, "field 'mBrokerNameText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.callPhone();
        }
      });
  }

  @Override public void reset(T target) {
    target.mCustomerNameText = null;
    target.mVisitingTimeText = null;
    target.mHouseIdText = null;
    target.mSureText = null;
    target.mBrokerNameText = null;
  }
}
