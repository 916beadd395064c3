/*
 * Binds the password-reset screen's three password and phone inputs, the verification code input,
 * the title and two buttons to ForgetPasswordActivity's fields. It also connects three click
 * targets to their methods. The submit button goes to submit, the code button to
 * getVerificationCode, and the header back area to onLeftClick. Each view is required to exist in
 * the source and is cast to its field's type, and reset nulls the seven fields again.
 */
package com.dorvetec.txh.activies;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class ForgetPasswordActivity$$ViewInjector<T extends ForgetPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_password_edit_password, "field 'mPassWordEdit'");
    target.mPassWordEdit = finder.castView(view, R.id.forget_password_edit_password, "field 'mPassWordEdit'");
    view = finder.findRequiredView(source, R.id.forget_password_edit_confirm_password, "field 'mConfirmPwEdit'");
    target.mConfirmPwEdit = finder.castView(view, R.id.forget_password_edit_confirm_password, "field 'mConfirmPwEdit'");
    view = finder.findRequiredView(source, R.id.forget_password_edit_cellphone, "field 'mCellPhoneEdit'");
    target.mCellPhoneEdit = finder.castView(view, R.id.forget_password_edit_cellphone, "field 'mCellPhoneEdit'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    // This view is both a field and a click source, so it is cast and stored first, and the same
    // view object then receives the listener.
    view = finder.findRequiredView(source, R.id.forget_password_btn_submit, "field 'mSubmitBtn' and method 'submit'");
    target.mSubmitBtn = finder.castView(view, R.id.forget_password_btn_submit, "field 'mSubmitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    // The same pattern as the submit button applies here: the field is stored, then
    // getVerificationCode is bound as its click handler.
    view = finder.findRequiredView(source, R.id.forget_password_btn_get_verification_code, "field 'mGetVerificationCodeBtn' and method 'getVerificationCode'");
    target.mGetVerificationCodeBtn = finder.castView(view, R.id.forget_password_btn_get_verification_code, "field 'mGetVerificationCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getVerificationCode();
      }
    });
    // The id is spelled "cdoe", and it must match the resource id in the activity's annotation and
    // in the layout exactly.
    view = finder.findRequiredView(source, R.id.forget_password_edit_verification_cdoe, "field 'mVerificationCodeEdit'");
    target.mVerificationCodeEdit = finder.castView(view, R.id.forget_password_edit_verification_cdoe, "field 'mVerificationCodeEdit'");
    // The back area has no field, so it is found only for its onLeftClick handler.
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'onLeftClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLeftClick();
      }
    });
  }

  /**
   * Click listeners set in inject are not removed here.
   */
  @Override public void reset(T target) {
    target.mPassWordEdit = null;
    target.mConfirmPwEdit = null;
    target.mCellPhoneEdit = null;
    target.mTitleText = null;
    target.mSubmitBtn = null;
    target.mGetVerificationCodeBtn = null;
    target.mVerificationCodeEdit = null;
  }
}
