/*
 * Binds the four views of one appointment row to a Holder and attaches debounced click listeners.
 * Taps on the call icon go to onCallPhone and taps on the create text go to createAppointment. The
 * same looked-up view serves both the field and its listener.
 */
package com.dorvetec.txh.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class AppointmentCreateAdapter$Holder$$ViewInjector<T extends AppointmentCreateAdapter.Holder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent or the view cannot be cast, the lookup fails and inject stops before any
    // later field is bound.
    view = finder.findRequiredView(source, R.id.appointment_img_call, "field 'mCallImage' and method 'onCallPhone'");
    target.mCallImage = finder.castView(view, R.id.appointment_img_call, "field 'mCallImage'");
    // Debouncing drops rapid repeat taps, so one tap opens a single call dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCallPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.appointment_text_projectname, "field 'mProjectNameText'");
    target.mProjectNameText = finder.castView(view, R.id.appointment_text_projectname, "field 'mProjectNameText'");
    // Tapping the create text opens the time picker through createAppointment, and it is debounced
    // the same way.
    view = finder.findRequiredView(source, R.id.appointment_text_create, "field 'mAppointmentCreateText' and method 'createAppointment'");
    target.mAppointmentCreateText = finder.castView(view, R.id.appointment_text_create, "field 'mAppointmentCreateText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.createAppointment();
      }
    });
    view = finder.findRequiredView(source, R.id.appointment_text_name, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.appointment_text_name, "field 'mNameText'");
  }

  /**
   * Only the fields are nulled; both click listeners remain attached to their views.
   */
  @Override public void reset(T target) {
    target.mCallImage = null;
    target.mProjectNameText = null;
    target.mAppointmentCreateText = null;
    target.mNameText = null;
  }
}
