/*
 * Binds RegisterActivity's annotated fields to views in the inflated layout and routes clicks on
 * some of those views to the activity's handler methods, in the form ButterKnife's Injector
 * interface expects. inject looks up each required view by resource id through the finder and
 * casts it into the matching field. For ids bound to a method, it also attaches a
 * DebouncingOnClickListener that calls back into the target. reset nulls every field that inject
 * assigned. The back header and the protocol text are bound only to methods, so they have no field
 * to clear.
 */
package com.dorvetec.txh.activies;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity>
    implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails through the finder when an id is absent from the layout, and the
   * description string only feeds that error, naming the field or method that needed the view. The
   * single local view is reassigned for each id, so every setOnClickListener must follow the
   * lookup of its own id before the next findRequiredView overwrites view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_layout_cellphone, "field 'mCellphoneLayout'");
    target.mCellphoneLayout = finder.castView(view, R.id.register_layout_cellphone, "field 'mCellphoneLayout'");
    view = finder.findRequiredView(source, R.id.register_btn_get_verification_code, "field 'mGetVerificationCodeBtn' and method 'getVerificationCode'");
    target.mGetVerificationCodeBtn = finder.castView(view, R.id.register_btn_get_verification_code, "field 'mGetVerificationCodeBtn'");
    // The debouncing listener drops a repeat click that arrives before it resets, so a quick
    // double tap triggers one code request rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getVerificationCode();
        }
      });
    view = finder.findRequiredView(source, R.id.register_layout_password, "field 'mPassWordLayout'");
    target.mPassWordLayout = finder.castView(view, R.id.register_layout_password, "field 'mPassWordLayout'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.header_text_title, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.register_layout_verification_code, "field 'mVerificationCodeLayout'");
    target.mVerificationCodeLayout = finder.castView(view, R.id.register_layout_verification_code, "field 'mVerificationCodeLayout'");
    view = finder.findRequiredView(source, R.id.register_edit_verification_cdoe, "field 'mVerificationCodeEdit'");
    target.mVerificationCodeEdit = finder.castView(view, R.id.register_edit_verification_cdoe, "field 'mVerificationCodeEdit'");
    view = finder.findRequiredView(source, R.id.register_btn_signin, "field 'mSigninBtn' and method 'signin'");
    target.mSigninBtn = finder.castView(view, R.id.register_btn_signin, "field 'mSigninBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.signin();
        }
      });
    view = finder.findRequiredView(source, R.id.register_layout_username, "field 'mUserNameLayout'");
    target.mUserNameLayout = finder.castView(view, R.id.register_layout_username, "field 'mUserNameLayout'");
    // Province, city and district texts share one handler, selectDistrict(View), which branches on
    // the clicked view's id. That is why these listeners pass p0 on, unlike the no-argument
    // handlers above.
    view = finder.findRequiredView(source, R.id.user_text_province, "field 'mProvinceText' and method 'selectDistrict'");
    target.mProvinceText = finder.castView(view, R.id.user_text_province, "field 'mProvinceText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectDistrict(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.register_edit_username, "field 'mUserNameEdit'");
    target.mUserNameEdit = finder.castView(view, R.id.register_edit_username, "field 'mUserNameEdit'");
    view = finder.findRequiredView(source, R.id.user_text_district, "field 'mDistrictText' and method 'selectDistrict'");
    target.mDistrictText = finder.castView(view, R.id.user_text_district, "field 'mDistrictText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectDistrict(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.register_edit_password, "field 'mPassWordEdit'");
    target.mPassWordEdit = finder.castView(view, R.id.register_edit_password, "field 'mPassWordEdit'");
    view = finder.findRequiredView(source, R.id.register_edit_confirm_password, "field 'mConfirmPwEdit'");
    target.mConfirmPwEdit = finder.castView(view, R.id.register_edit_confirm_password, "field 'mConfirmPwEdit'");
    view = finder.findRequiredView(source, R.id.register_layout_confirm_password, "field 'mConfirmPwLayout'");
    target.mConfirmPwLayout = finder.castView(view, R.id.register_layout_confirm_password, "field 'mConfirmPwLayout'");
    view = finder.findRequiredView(source, R.id.register_edit_cellphone, "field 'mCellPhoneEdit'");
    target.mCellPhoneEdit = finder.castView(view, R.id.register_edit_cellphone, "field 'mCellPhoneEdit'");
    view = finder.findRequiredView(source, R.id.user_text_city, "field 'mCityText' and method 'selectDistrict'");
    target.mCityText = finder.castView(view, R.id.user_text_city, "field 'mCityText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectDistrict(p0);
        }
      });
    // Found only to attach a listener; nothing in the activity stores this view.
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'onLeftClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLeftClick();
        }
      });
    view = finder.findRequiredView(source, R.id.register_text_protocol, "method 'toProtocol'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toProtocol();
        }
      });
  }

  /**
   * Clears the 16 fields that inject set, so the activity no longer holds its views. Listeners
   * already attached stay on the views, because nothing here removes them.
   */
  @Override public void reset(T target) {
    target.mCellphoneLayout = null;
    target.mGetVerificationCodeBtn = null;
    target.mPassWordLayout = null;
    target.titleText = null;
    target.mVerificationCodeLayout = null;
    target.mVerificationCodeEdit = null;
    target.mSigninBtn = null;
    target.mUserNameLayout = null;
    target.mProvinceText = null;
    target.mUserNameEdit = null;
    target.mDistrictText = null;
    target.mPassWordEdit = null;
    target.mConfirmPwEdit = null;
    target.mConfirmPwLayout = null;
    target.mCellPhoneEdit = null;
    target.mCityText = null;
  }
}
