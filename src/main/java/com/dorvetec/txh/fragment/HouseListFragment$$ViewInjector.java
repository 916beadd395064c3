/*
 * Binds HouseListFragment's view fields and click handlers to the views of an inflated layout.
 * inject looks up each view by id in source, casts it to the field's type and stores it on the
 * target, and gives three of them click listeners that call selectDistrict, selectStatus and
 * openMenu on the target. reset sets every bound field back to null. inject has to run before the
 * fragment touches any of these fields.
 */
package com.dorvetec.txh.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class HouseListFragment$$ViewInjector<T extends com.dorvetec.txh.fragment.HouseListFragment> implements ButterKnife.Injector<T>  {

  /**
   * findRequiredView fails with an error naming the field (and method) in the description string
   * when the id is absent from source, so each listed id must exist in the inflated layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_district, "field 'mDistrictLayout' and method 'selectDistrict'");
    // castView casts to the declared field type, here a RelativeLayout; a view of another type at
    // this id makes the cast fail, and the description string names the field in the error.
    target.mDistrictLayout = finder.castView(view, R.id.layout_district, "field 'mDistrictLayout'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap opens the district
    // popup once and not twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectDistrict();
        }
      });
    view = finder.findRequiredView(source, R.id.text_district, "field 'mDistrictText'");
    target.mDistrictText = finder.castView(view, R.id.text_district, "field 'mDistrictText'");
    view = finder.findRequiredView(source, R.id.list_house, "field 'mHouseListView'");
    target.mHouseListView = finder.castView(view, R.id.list_house, "field 'mHouseListView'");
    view = finder.findRequiredView(source, R.id.img_district_status, "field 'mDistrictStatusImage'");
    target.mDistrictStatusImage = finder.castView(view, R.id.img_district_status, "field 'mDistrictStatusImage'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.line, "field 'mStatusLineView'");
    // The field is declared as a plain View, so no cast is needed.
    target.mStatusLineView = view;
    view = finder.findRequiredView(source, R.id.text_nodata, "field 'mNoDataText'");
    target.mNoDataText = finder.castView(view, R.id.text_nodata, "field 'mNoDataText'");
    view = finder.findRequiredView(source, R.id.text_status, "field 'mStatusText'");
    target.mStatusText = finder.castView(view, R.id.text_status, "field 'mStatusText'");
    view = finder.findRequiredView(source, R.id.img_status, "field 'mStatusImg'");
    target.mStatusImg = finder.castView(view, R.id.img_status, "field 'mStatusImg'");
    view = finder.findRequiredView(source, R.id.layout_status, "field 'mStatusLayout' and method 'selectStatus'");
    target.mStatusLayout = finder.castView(view, R.id.layout_status, "field 'mStatusLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectStatus();
        }
      });
    view = finder.findRequiredView(source, R.id.header_img_right_icon, "field 'mHeaderRightImg'");
    target.mHeaderRightImg = finder.castView(view, R.id.header_img_right_icon, "field 'mHeaderRightImg'");
    view = finder.findRequiredView(source, R.id.header_img_left_icon, "field 'mHeaderLeftImg' and method 'openMenu'");
    target.mHeaderLeftImg = finder.castView(view, R.id.header_img_left_icon, "field 'mHeaderLeftImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openMenu();
        }
      });
  }

  /**
   * Clears only the field references on the target; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mDistrictLayout = null;
    target.mDistrictText = null;
    target.mHouseListView = null;
    target.mDistrictStatusImage = null;
    target.mTitleText = null;
    target.mStatusLineView = null;
    target.mNoDataText = null;
    target.mStatusText = null;
    target.mStatusImg = null;
    target.mStatusLayout = null;
    target.mHeaderRightImg = null;
    target.mHeaderLeftImg = null;
  }
}
