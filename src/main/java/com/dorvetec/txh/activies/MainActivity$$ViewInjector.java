/*
 * Binds the twenty views MainActivity declares with @InjectView and routes clicks on its six tab
 * checkboxes to MainActivity.onClickCheck. inject runs once for each ButterKnife.inject(this) call
 * made in MainActivity.onCreate. Each step looks a view up in source by its layout id, casts it to
 * the field's declared type and writes it straight into the activity's field. For each checkbox it
 * also installs a click listener. reset nulls the same fields so the activity stops holding the
 * views.
 */
package com.dorvetec.txh.activies;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

/**
 * T extends MainActivity, so this binding accepts MainActivity or any subclass; because it writes
 * target's fields directly, those fields cannot be private.
 */
public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when source has no view with this id and puts the quoted description
    // into the message, so a layout missing any of these ids fails here rather than leaving a null
    // field to crash later.
    view = finder.findRequiredView(source, R.id.main_contain5, "field 'mContainFrameLayout5'");
    // castView casts the found view to the field's type, FrameLayout here, and throws with the
    // same description if the layout holds a view of another class at that id.
    target.mContainFrameLayout5 = finder.castView(view, R.id.main_contain5, "field 'mContainFrameLayout5'");
    view = finder.findRequiredView(source, R.id.main_layout_bottom, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.main_layout_bottom, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.main_contain6, "field 'mContainFrameLayout6'");
    target.mContainFrameLayout6 = finder.castView(view, R.id.main_contain6, "field 'mContainFrameLayout6'");
    // One lookup serves both the field and the click binding, which is why this description names
    // both the field and onClickCheck.
    view = finder.findRequiredView(source, R.id.main_check_appointment, "field 'mAppointmentCheck' and method 'onClickCheck'");
    target.mAppointmentCheck = finder.castView(view, R.id.main_check_appointment, "field 'mAppointmentCheck'");
    // The listener goes on the same object just stored in mAppointmentCheck;
    // DebouncingOnClickListener filters out a rapid repeat click before doClick runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // castParam casts the clicked view to CheckBox for onClickCheck's first parameter; if
          // the cast fails, its error names both methods and both argument positions. The same
          // handler is repeated for all six tab checkboxes, so every tab tap ends in onClickCheck.
          target.onClickCheck(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "onClickCheck", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.main_check_customers, "field 'mCustomerCheck' and method 'onClickCheck'");
    target.mCustomerCheck = finder.castView(view, R.id.main_check_customers, "field 'mCustomerCheck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickCheck(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "onClickCheck", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.main_contain4, "field 'mContainFrameLayout4'");
    target.mContainFrameLayout4 = finder.castView(view, R.id.main_contain4, "field 'mContainFrameLayout4'");
    view = finder.findRequiredView(source, R.id.main_check_user, "field 'mUserCheck' and method 'onClickCheck'");
    target.mUserCheck = finder.castView(view, R.id.main_check_user, "field 'mUserCheck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickCheck(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "onClickCheck", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.main_check_houses, "field 'mHouseCheck' and method 'onClickCheck'");
    target.mHouseCheck = finder.castView(view, R.id.main_check_houses, "field 'mHouseCheck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickCheck(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "onClickCheck", 0)
          );
        }
      });
    // MainActivity.initDragLayout sets a listener on this field, so it relies on this binding
    // having run first; onCreate calls inject before initEvent.
    view = finder.findRequiredView(source, R.id.main_draglayout, "field 'mDragLayout'");
    target.mDragLayout = finder.castView(view, R.id.main_draglayout, "field 'mDragLayout'");
    view = finder.findRequiredView(source, R.id.main_check_booking, "field 'mBookingCheck' and method 'onClickCheck'");
    target.mBookingCheck = finder.castView(view, R.id.main_check_booking, "field 'mBookingCheck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickCheck(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "onClickCheck", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.main_bottom_layout_appointment, "field 'mAppointmentLayout'");
    target.mAppointmentLayout = finder.castView(view, R.id.main_bottom_layout_appointment, "field 'mAppointmentLayout'");
    view = finder.findRequiredView(source, R.id.main_bottom_layout_deal, "field 'mDealLayout'");
    target.mDealLayout = finder.castView(view, R.id.main_bottom_layout_deal, "field 'mDealLayout'");
    view = finder.findRequiredView(source, R.id.main_contain2, "field 'mContainFrameLayout2'");
    target.mContainFrameLayout2 = finder.castView(view, R.id.main_contain2, "field 'mContainFrameLayout2'");
    view = finder.findRequiredView(source, R.id.main_bottom_layout_houses, "field 'mHouseLayout'");
    target.mHouseLayout = finder.castView(view, R.id.main_bottom_layout_houses, "field 'mHouseLayout'");
    view = finder.findRequiredView(source, R.id.main_bottom_layout_user, "field 'mUserLayout'");
    target.mUserLayout = finder.castView(view, R.id.main_bottom_layout_user, "field 'mUserLayout'");
    view = finder.findRequiredView(source, R.id.main_contain3, "field 'mContainFrameLayout3'");
    target.mContainFrameLayout3 = finder.castView(view, R.id.main_contain3, "field 'mContainFrameLayout3'");
    view = finder.findRequiredView(source, R.id.main_bottom_layout_customers, "field 'mCustomerLayout'");
    target.mCustomerLayout = finder.castView(view, R.id.main_bottom_layout_customers, "field 'mCustomerLayout'");
    view = finder.findRequiredView(source, R.id.main_bottom_layout_booking, "field 'mBookingLayout'");
    target.mBookingLayout = finder.castView(view, R.id.main_bottom_layout_booking, "field 'mBookingLayout'");
    view = finder.findRequiredView(source, R.id.main_contain1, "field 'mContainFrameLayout1'");
    target.mContainFrameLayout1 = finder.castView(view, R.id.main_contain1, "field 'mContainFrameLayout1'");
    view = finder.findRequiredView(source, R.id.main_check_deal, "field 'mDealCheck' and method 'onClickCheck'");
    target.mDealCheck = finder.castView(view, R.id.main_check_deal, "field 'mDealCheck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickCheck(
            finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "onClickCheck", 0)
          );
        }
      });
  }

  /**
   * Nulls exactly the twenty fields that inject assigned. The click listeners stay on the views,
   * because reset only touches the target.
   */
  @Override public void reset(T target) {
    target.mContainFrameLayout5 = null;
    target.mBottomLayout = null;
    target.mContainFrameLayout6 = null;
    target.mAppointmentCheck = null;
    target.mCustomerCheck = null;
    target.mContainFrameLayout4 = null;
    target.mUserCheck = null;
    target.mHouseCheck = null;
    target.mDragLayout = null;
    target.mBookingCheck = null;
    target.mAppointmentLayout = null;
    target.mDealLayout = null;
    target.mContainFrameLayout2 = null;
    target.mHouseLayout = null;
    target.mUserLayout = null;
    target.mContainFrameLayout3 = null;
    target.mCustomerLayout = null;
    target.mBookingLayout = null;
    target.mContainFrameLayout1 = null;
    target.mDealCheck = null;
  }
}
