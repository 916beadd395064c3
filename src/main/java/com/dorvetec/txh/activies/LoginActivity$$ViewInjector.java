/*
 * Binds LoginActivity's views and click handlers. inject looks up each required view in the source
 * by id, casts it into the target's field, and wires the forget-password, login and register
 * clicks to the target's methods. reset clears the fields again. inject must run after the layout
 * is set, because every lookup is required.
 */
package com.dorvetec.txh.activies;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error raised when the id is missing. This view is
    // both stored in a field and given a click handler.
    view = finder.findRequiredView(source, R.id.login_text_forgetpw, "field 'mForgetPwText' and method 'forgetPw'");
    target.mForgetPwText = finder.castView(view, R.id.login_text_forgetpw, "field 'mForgetPwText'");
    // DebouncingOnClickListener drops further clicks until the main thread's next frame, so a
    // quick double tap calls forgetPw once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetPw();
      }
    });
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.login_edit_password, "field 'mPassWordEdit'");
    target.mPassWordEdit = finder.castView(view, R.id.login_edit_password, "field 'mPassWordEdit'");
    view = finder.findRequiredView(source, R.id.login_btn_login, "field 'mLoginBtn' and method 'login'");
    target.mLoginBtn = finder.castView(view, R.id.login_btn_login, "field 'mLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.login_edit_username, "field 'mUserNameEdit'");
    target.mUserNameEdit = finder.castView(view, R.id.login_edit_username, "field 'mUserNameEdit'");
    // The register button is bound only to a method, so it has no field and reset leaves it alone.
    view = finder.findRequiredView(source, R.id.login_btn_register, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.mForgetPwText = null;
    target.mScrollView = null;
    target.mPassWordEdit = null;
    target.mLoginBtn = null;
    target.mUserNameEdit = null;
  }
}
