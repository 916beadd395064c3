/*
 * Binds the views of the inflated customer-form layout to fields of an AddCustomerFragment and
 * wires their clicks to its methods, then clears those fields again in reset. inject looks up each
 * id in source through the finder, casts the view, stores it in the target and attaches a
 * debouncing listener where a method is bound. The five picker text views all forward to
 * selectDistrict(View), which then switches on the clicked view's id.
 */
package com.dorvetec.txh.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class AddCustomerFragment$$ViewInjector<T extends AddCustomerFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up once and reused for both the field and its listener. The quoted
   * description names the field or method that needed the id, so a missing id in the layout fails
   * with a message pointing at it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customer_text_district, "field 'mDistrictText' and method 'selectDistrict'");
    target.mDistrictText = finder.castView(view, R.id.customer_text_district, "field 'mDistrictText'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open two
    // picker dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // The clicked view is passed on so selectDistrict can tell province, city, district, job
          // and age apart by id.
          target.selectDistrict(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.customer_edit_name, "field 'mNameEdit'");
    target.mNameEdit = finder.castView(view, R.id.customer_edit_name, "field 'mNameEdit'");
    view = finder.findRequiredView(source, R.id.customer_edit_cellphone, "field 'mCellPhoneEdit'");
    target.mCellPhoneEdit = finder.castView(view, R.id.customer_edit_cellphone, "field 'mCellPhoneEdit'");
    view = finder.findRequiredView(source, R.id.customer_text_province, "field 'mProvinceText' and method 'selectDistrict'");
    target.mProvinceText = finder.castView(view, R.id.customer_text_province, "field 'mProvinceText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectDistrict(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_text_job, "field 'mJobText' and method 'selectDistrict'");
    target.mJobText = finder.castView(view, R.id.customer_text_job, "field 'mJobText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectDistrict(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_text_city, "field 'mCityText' and method 'selectDistrict'");
    target.mCityText = finder.castView(view, R.id.customer_text_city, "field 'mCityText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectDistrict(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_text_age, "field 'mAgeText' and method 'selectDistrict'");
    target.mAgeText = finder.castView(view, R.id.customer_text_age, "field 'mAgeText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectDistrict(p0);
        }
      });
    // The back, import and finish buttons are bound only to methods and not to fields, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'onLeftClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLeftClick();
        }
      });
    view = finder.findRequiredView(source, R.id.custom_btn_importphoneaddress, "method 'importPhoneAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.importPhoneAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.custom_btn_finish, "method 'addCustomerFinish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addCustomerFinish();
        }
      });
  }

  /**
   * Only the eight field references are nulled. The listeners set in inject stay attached to the
   * views.
   */
  @Override public void reset(T target) {
    target.mDistrictText = null;
    target.mTitleText = null;
    target.mNameEdit = null;
    target.mCellPhoneEdit = null;
    target.mProvinceText = null;
    target.mJobText = null;
    target.mCityText = null;
    target.mAgeText = null;
  }
}
