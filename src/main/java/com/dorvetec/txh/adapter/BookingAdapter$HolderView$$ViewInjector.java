/*
 * Wires a BookingAdapter.HolderView to its row. inject looks up the call image and the two text
 * views by id, stores them in the holder's fields, and sends taps on the call image to
 * onCallPhone. reset nulls the same three fields.
 */
package com.dorvetec.txh.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class BookingAdapter$HolderView$$ViewInjector<T extends com.dorvetec.txh.adapter.BookingAdapter.HolderView>
		implements
			butterknife.ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is absent from the row. The quoted text names the
		// field and method in that error.
		view = finder.findRequiredView(source, R.id.booking_img_call,
				"field 'mCallImage' and method 'onCallPhone'");
		target.mCallImage = finder.castView(view,
				R.id.booking_img_call, "field 'mCallImage'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onCallPhone();
			}
		});
		view = finder.findRequiredView(source,
				R.id.booking_text_hoursename, "field 'mHourseNameText'");
		target.mHourseNameText = finder.castView(view,
				R.id.booking_text_hoursename, "field 'mHourseNameText'");
		view = finder.findRequiredView(source, R.id.booking_text_name,
				"field 'mNameText'");
		target.mNameText = finder.castView(view,
				R.id.booking_text_name, "field 'mNameText'");
	}

	@Override
	public void reset(T target) {
		target.mCallImage = null;
		target.mHourseNameText = null;
		target.mNameText = null;
	}
}
