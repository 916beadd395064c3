/*
 * Binds the four menu views of a MenuFragment from a source by resource id and clears them again;
 * inject fails through ButterKnife's Finder when a required id is missing or its view has the
 * wrong type, and the quoted field name goes into that error.
 */
package com.dorvetec.txh.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetec.txh.R;

public class MenuFragment$$ViewInjector<T extends com.dorvetec.txh.fragment.MenuFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_text_name, "field 'mUserNameText'");
    target.mUserNameText = finder.castView(view, R.id.menu_text_name, "field 'mUserNameText'");
    view = finder.findRequiredView(source, R.id.menu_listview, "field 'mMenuListView'");
    target.mMenuListView = finder.castView(view, R.id.menu_listview, "field 'mMenuListView'");
    view = finder.findRequiredView(source, R.id.menu_text_phone, "field 'mPhoneText'");
    target.mPhoneText = finder.castView(view, R.id.menu_text_phone, "field 'mPhoneText'");
    view = finder.findRequiredView(source, R.id.menu_text_commission, "field 'mCommissonText'");
    target.mCommissonText = finder.castView(view, R.id.menu_text_commission, "field 'mCommissonText'");
  }

  /**
   * Nulls every field that inject set, so the fragment holds no views after reset.
   */
  @Override public void reset(T target) {
    target.mUserNameText = null;
    target.mMenuListView = null;
    target.mPhoneText = null;
    target.mCommissonText = null;
  }
}
