/*
 * Wires a BookingAdapter.HolderView2 to its appointment row. inject finds five text views by id
 * and stores them in the holder. It also attaches click handlers, so the confirm text calls
 * onSureClick and the broker-name text calls callPhone. reset nulls all five fields.
 */
package com.dorvetec.txh.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class BookingAdapter$HolderView2$$ViewInjector<T extends com.dorvetec.txh.adapter.BookingAdapter.HolderView2>
		implements
			butterknife.ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source,
				R.id.appointment_text_customer_name,
				"field 'mCustomerNameText'");
		target.mCustomerNameText = finder.castView(view,
				R.id.appointment_text_customer_name, "field 'mCustomerNameText'");
		view = finder.findRequiredView(source,
				R.id.appointment_text_sure, "field 'mSureText' and method 'onSureClick'");
		target.mSureText = finder.castView(view,
				R.id.appointment_text_sure, "field 'mSureText'");
		// The listener captures the target holder, so a tap acts on whatever booking that holder
		// is bound to at tap time, not at injection time.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSureClick();
			}
		});
		view = finder.findRequiredView(source,
				R.id.appointment_text_broker_name, "field 'mBrokerNameText' and method 'callPhone'");
		target.mBrokerNameText = finder.castView(view,
				R.id.appointment_text_broker_name, "field 'mBrokerNameText'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.callPhone();
			}
		});
		view = finder.findRequiredView(source,
				R.id.appointment_text_visiting_time, "field 'mVisitingTimeText'");
		target.mVisitingTimeText = finder.castView(view,
				R.id.appointment_text_visiting_time, "field 'mVisitingTimeText'");
		view = finder.findRequiredView(source,
				R.id.appointment_text_house_id, "field 'mHouseIdText'");
		target.mHouseIdText = finder.castView(view,
				R.id.appointment_text_house_id, "field 'mHouseIdText'");
	}

	/**
	 * reset has to clear every field that inject set; a view added to inject but not nulled here
	 * would leave the holder pointing at the old view.
	 */
	@Override
	public void reset(T target) {
		target.mCustomerNameText = null;
		target.mSureText = null;
		target.mBrokerNameText = null;
		target.mVisitingTimeText = null;
		target.mHouseIdText = null;
	}
}
