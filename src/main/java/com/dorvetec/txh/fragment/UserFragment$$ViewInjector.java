/*
 * Binds a UserFragment's header title and icons, account and name texts, change-password row and
 * list to the views with those ids under the given source. It also attaches debouncing click
 * listeners that call changePassWord on the password row and logout on the exit button. The ids
 * are looked up one after another, and findRequiredView throws on the first one missing, naming
 * the field and method that wanted it. Reset clears the seven view fields, but the listeners stay
 * on the views.
 */
package com.dorvetec.txh.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class UserFragment$$ViewInjector<T extends com.dorvetec.txh.fragment.UserFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.text_account, "field 'mAccountText'");
    target.mAccountText = finder.castView(view, R.id.text_account, "field 'mAccountText'");
    // One view feeds both a field and a click method, so a single lookup serves both and its
    // description names both.
    view = finder.findRequiredView(source, R.id.user_layout_change_password, "field 'mChangePasswordLayout' and method 'changePassWord'");
    target.mChangePasswordLayout = finder.castView(view, R.id.user_layout_change_password, "field 'mChangePasswordLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changePassWord();
        }
      });
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.header_img_right_icon, "field 'mHeaderRightImg'");
    target.mHeaderRightImg = finder.castView(view, R.id.header_img_right_icon, "field 'mHeaderRightImg'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.text_name, "field 'mNameText'");
    view = finder.findRequiredView(source, R.id.header_img_left_icon, "field 'mHeaderLeftImg'");
    target.mHeaderLeftImg = finder.castView(view, R.id.header_img_left_icon, "field 'mHeaderLeftImg'");
    // The exit button is looked up only to attach its listener and is not stored.
    view = finder.findRequiredView(source, R.id.btn_exit_login, "method 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.logout();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTitleText = null;
    target.mAccountText = null;
    target.mChangePasswordLayout = null;
    target.mListView = null;
    target.mHeaderRightImg = null;
    target.mNameText = null;
    target.mHeaderLeftImg = null;
  }
}
