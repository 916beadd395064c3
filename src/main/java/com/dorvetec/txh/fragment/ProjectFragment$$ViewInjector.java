/*
 * Binds the twenty-one views of a ProjectFragment's detail screen from a source by resource id,
 * wires the header back area to the fragment's onLeftClick, and clears the bound fields again in
 * reset. inject looks each view up through ButterKnife's Finder, which fails with the quoted field
 * or method name when an id is missing, then casts it to the type of the field it is stored in.
 */
package com.dorvetec.txh.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class ProjectFragment$$ViewInjector<T extends com.dorvetec.txh.fragment.ProjectFragment> implements ButterKnife.Injector<T> {

  /**
   * The Finder decides how ids are looked up in source; target is final so the anonymous click
   * listener below can use it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup is followed at once by the cast that
    // stores it.
    View view;
    view = finder.findRequiredView(source, R.id.project_text_property_company, "field 'mPropertyCompanyText'");
    target.mPropertyCompanyText = finder.castView(view, R.id.project_text_property_company, "field 'mPropertyCompanyText'");
    view = finder.findRequiredView(source, R.id.project_text_greening_ratio, "field 'mGreeningRatioText'");
    target.mGreeningRatioText = finder.castView(view, R.id.project_text_greening_ratio, "field 'mGreeningRatioText'");
    view = finder.findRequiredView(source, R.id.project_text_carports_number, "field 'mCarportsNumberText'");
    target.mCarportsNumberText = finder.castView(view, R.id.project_text_carports_number, "field 'mCarportsNumberText'");
    view = finder.findRequiredView(source, R.id.project_text_property_fee, "field 'mPropertyFeeText'");
    target.mPropertyFeeText = finder.castView(view, R.id.project_text_property_fee, "field 'mPropertyFeeText'");
    view = finder.findRequiredView(source, R.id.project_text_property, "field 'mPropertyText'");
    target.mPropertyText = finder.castView(view, R.id.project_text_property, "field 'mPropertyText'");
    view = finder.findRequiredView(source, R.id.project_text_area, "field 'mAreaText'");
    target.mAreaText = finder.castView(view, R.id.project_text_area, "field 'mAreaText'");
    view = finder.findRequiredView(source, R.id.project_text_decoration, "field 'mDecorationText'");
    target.mDecorationText = finder.castView(view, R.id.project_text_decoration, "field 'mDecorationText'");
    view = finder.findRequiredView(source, R.id.project_text_property_type, "field 'mPropertyTypeText'");
    target.mPropertyTypeText = finder.castView(view, R.id.project_text_property_type, "field 'mPropertyTypeText'");
    view = finder.findRequiredView(source, R.id.project_text_city, "field 'mCityText'");
    target.mCityText = finder.castView(view, R.id.project_text_city, "field 'mCityText'");
    // header_text_title is the screen header's title and is bound apart from project_text_title
    // below, which the fragment fills with the project name and price line.
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.project_text_openingdate, "field 'mOpeningDateText'");
    target.mOpeningDateText = finder.castView(view, R.id.project_text_openingdate, "field 'mOpeningDateText'");
    view = finder.findRequiredView(source, R.id.project_text_building_area, "field 'mBuildAreaText'");
    target.mBuildAreaText = finder.castView(view, R.id.project_text_building_area, "field 'mBuildAreaText'");
    view = finder.findRequiredView(source, R.id.project_text_title, "field 'mProjectTitleText'");
    target.mProjectTitleText = finder.castView(view, R.id.project_text_title, "field 'mProjectTitleText'");
    view = finder.findRequiredView(source, R.id.project_text_address, "field 'mAddressText'");
    target.mAddressText = finder.castView(view, R.id.project_text_address, "field 'mAddressText'");
    view = finder.findRequiredView(source, R.id.project_text_tel, "field 'mTelText'");
    target.mTelText = finder.castView(view, R.id.project_text_tel, "field 'mTelText'");
    // contain_layout is the only binding that is not a text view; castView takes its type from the
    // target field it is assigned to.
    view = finder.findRequiredView(source, R.id.contain_layout, "field 'mContainLayout'");
    target.mContainLayout = finder.castView(view, R.id.contain_layout, "field 'mContainLayout'");
    view = finder.findRequiredView(source, R.id.project_text_developer, "field 'mDeveloperText'");
    target.mDeveloperText = finder.castView(view, R.id.project_text_developer, "field 'mDeveloperText'");
    view = finder.findRequiredView(source, R.id.project_text_delivery_date, "field 'mDeliveryDateText'");
    target.mDeliveryDateText = finder.castView(view, R.id.project_text_delivery_date, "field 'mDeliveryDateText'");
    view = finder.findRequiredView(source, R.id.project_text_buildtype, "field 'mBuildTypeText'");
    target.mBuildTypeText = finder.castView(view, R.id.project_text_buildtype, "field 'mBuildTypeText'");
    view = finder.findRequiredView(source, R.id.project_text_volume_ratio, "field 'mVolumeRatioText'");
    target.mVolumeRatioText = finder.castView(view, R.id.project_text_volume_ratio, "field 'mVolumeRatioText'");
    view = finder.findRequiredView(source, R.id.project_text_rooms_number, "field 'mRoomsNumberText'");
    target.mRoomsNumberText = finder.castView(view, R.id.project_text_rooms_number, "field 'mRoomsNumberText'");
    // The back area is looked up for a method, not a field, so nothing stores it and reset has
    // nothing of it to clear.
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'onLeftClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Calls onLeftClick with no argument; the clicked view p0 is not passed on.
          target.onLeftClick();
        }
      });
  }

  /**
   * Nulls each of the twenty-one fields inject set; the click listener stays on the back view,
   * which the fragment no longer reaches through any field.
   */
  @Override public void reset(T target) {
    target.mPropertyCompanyText = null;
    target.mGreeningRatioText = null;
    target.mCarportsNumberText = null;
    target.mPropertyFeeText = null;
    target.mPropertyText = null;
    target.mAreaText = null;
    target.mDecorationText = null;
    target.mPropertyTypeText = null;
    target.mCityText = null;
    target.mTitleText = null;
    target.mOpeningDateText = null;
    target.mBuildAreaText = null;
    target.mProjectTitleText = null;
    target.mAddressText = null;
    target.mTelText = null;
    target.mContainLayout = null;
    target.mDeveloperText = null;
    target.mDeliveryDateText = null;
    target.mBuildTypeText = null;
    target.mVolumeRatioText = null;
    target.mRoomsNumberText = null;
  }
}
