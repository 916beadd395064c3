/*
 * Binds the five view fields of DealAdapter.HolderView2 to one booking row and wires two of them
 * as buttons. Taps on the confirm text go to onSureClick, and taps on the broker name go to
 * callPhone. inject resolves each id with findRequiredView and castView in turn, and reset nulls
 * the same fields. A row layout without any of these ids makes inject fail with the description
 * string naming the missing field.
 */
package com.dorvetec.txh.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class DealAdapter$HolderView2$$ViewInjector<T extends com.dorvetec.txh.adapter.DealAdapter.HolderView2> implements ButterKnife.Injector<T> {

  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appointment_text_sure, "field 'mSureText' and method 'onSureClick'");
    target.mSureText = finder.castView(view, R.id.appointment_text_sure, "field 'mSureText'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so one press does not open two confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSureClick();
      }
    });
    view = finder.findRequiredView(source, R.id.appointment_text_house_id, "field 'mHouseIdText'");
    target.mHouseIdText = finder.castView(view, R.id.appointment_text_house_id, "field 'mHouseIdText'");
    view = finder.findRequiredView(source, R.id.appointment_text_visiting_time, "field 'mVisitingTimeText'");
    target.mVisitingTimeText = finder.castView(view, R.id.appointment_text_visiting_time, "field 'mVisitingTimeText'");
    view = finder.findRequiredView(source, R.id.appointment_text_customer_name, "field 'mCustomerNameText'");
    target.mCustomerNameText = finder.castView(view, R.id.appointment_text_customer_name, "field 'mCustomerNameText'");
    // The broker name is both a display field and a button: tapping it calls callPhone on the
    // holder.
    view = finder.findRequiredView(source, R.id.appointment_text_broker_name, "field 'mBrokerNameText' and method 'callPhone'");
    target.mBrokerNameText = finder.castView(view, R.id.appointment_text_broker_name, "field 'mBrokerNameText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.callPhone();
      }
    });
  }

  /**
   * reset covers every field that inject sets.
   */
  public void reset(T target) {
    target.mSureText = null;
    target.mHouseIdText = null;
    target.mVisitingTimeText = null;
    target.mCustomerNameText = null;
    target.mBrokerNameText = null;
  }
}
