/*
 * Binds the customer screen's layout views to the fields of CustomerActivity and connects the
 * header back area to its leftOnClick method. inject looks up each required view by id in the
 * source through the Finder, casts it to the field's type and assigns it to the target. reset
 * clears the same eight fields back to null. inject has to run after the activity's content view
 * is set, because every id is resolved against that view tree.
 */
package com.dorvetec.txh.activies;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class CustomerActivity$$ViewInjector<T extends CustomerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customer_text_province, "field 'mProvinceText'");
    target.mProvinceText = finder.castView(view, R.id.customer_text_province, "field 'mProvinceText'");
    view = finder.findRequiredView(source, R.id.customer_edit_cellphone, "field 'mCellPhoneEdit'");
    target.mCellPhoneEdit = finder.castView(view, R.id.customer_edit_cellphone, "field 'mCellPhoneEdit'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.customer_text_district, "field 'mDistrictText'");
    target.mDistrictText = finder.castView(view, R.id.customer_text_district, "field 'mDistrictText'");
    view = finder.findRequiredView(source, R.id.customer_text_age, "field 'mAgeText'");
    target.mAgeText = finder.castView(view, R.id.customer_text_age, "field 'mAgeText'");
    view = finder.findRequiredView(source, R.id.customer_text_job, "field 'mJobText'");
    target.mJobText = finder.castView(view, R.id.customer_text_job, "field 'mJobText'");
    view = finder.findRequiredView(source, R.id.customer_text_city, "field 'mCityText'");
    target.mCityText = finder.castView(view, R.id.customer_text_city, "field 'mCityText'");
    view = finder.findRequiredView(source, R.id.customer_text_name, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.customer_text_name, "field 'mNameText'");
    // The back area is looked up only to attach its click handler, so no field keeps it and reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'leftOnClick'");
    // DebouncingOnClickListener filters rapid repeated clicks before it forwards one to doClick
    // and then to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.leftOnClick();
      }
    });
  }

  /**
   * Only the field references are nulled, and the click listener stays attached to the back view.
   */
  @Override public void reset(T target) {
    target.mProvinceText = null;
    target.mCellPhoneEdit = null;
    target.mTitleText = null;
    target.mDistrictText = null;
    target.mAgeText = null;
    target.mJobText = null;
    target.mCityText = null;
    target.mNameText = null;
  }
}
