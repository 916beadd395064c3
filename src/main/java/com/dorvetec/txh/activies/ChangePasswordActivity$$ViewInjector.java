/*
 * Binds the ChangePasswordActivity layout to its fields and click handlers. inject finds each view
 * by id and casts it into its field. The submit and get-code buttons are stored and also get
 * debouncing listeners that call submit and getVerificationCode. The back view only gets a
 * listener that calls onLeftClick. reset sets the seven bound fields back to null.
 */
package com.dorvetec.txh.activies;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class ChangePasswordActivity$$ViewInjector<T extends com.dorvetec.txh.activies.ChangePasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_password_edit_oldpasswd, "field 'mOldPassWordEdit'");
    target.mOldPassWordEdit = finder.castView(view, R.id.change_password_edit_oldpasswd, "field 'mOldPassWordEdit'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.header_text_title, "field 'titleText'");
    // The id is spelled verification_cdoe and must match the layout exactly for the lookup to
    // succeed.
    view = finder.findRequiredView(source, R.id.change_password_edit_verification_cdoe, "field 'mVerificationCodeEdit'");
    target.mVerificationCodeEdit = finder.castView(view, R.id.change_password_edit_verification_cdoe, "field 'mVerificationCodeEdit'");
    view = finder.findRequiredView(source, R.id.change_password_edit_password, "field 'mPassWordEdit'");
    target.mPassWordEdit = finder.castView(view, R.id.change_password_edit_password, "field 'mPassWordEdit'");
    view = finder.findRequiredView(source, R.id.change_password_edit_confirm_password, "field 'mConfirmPwEdit'");
    target.mConfirmPwEdit = finder.castView(view, R.id.change_password_edit_confirm_password, "field 'mConfirmPwEdit'");
    // A single lookup serves both the field and the method binding, so the same view is cast into
    // mSubmitBtn and then given the listener.
    view = finder.findRequiredView(source, R.id.change_password_btn_submit, "field 'mSubmitBtn' and method 'submit'");
    target.mSubmitBtn = finder.castView(view, R.id.change_password_btn_submit, "field 'mSubmitBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submit();
        }
      });
    // As with submit, one lookup both stores the button and attaches the listener that calls
    // getVerificationCode.
    view = finder.findRequiredView(source, R.id.change_password_btn_get_verification_code, "field 'mGetVerificationCodeBtn' and method 'getVerificationCode'");
    target.mGetVerificationCodeBtn = finder.castView(view, R.id.change_password_btn_get_verification_code, "field 'mGetVerificationCodeBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.getVerificationCode();
        }
      });
    // The back view is never stored, so reset does not clear it.
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'onLeftClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLeftClick();
        }
      });
  }

  /**
   * Clearing every stored view lets the activity's views be released once binding is reset; the
   * listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.mOldPassWordEdit = null;
    target.titleText = null;
    target.mVerificationCodeEdit = null;
    target.mPassWordEdit = null;
    target.mConfirmPwEdit = null;
    target.mSubmitBtn = null;
    target.mGetVerificationCodeBtn = null;
  }
}
