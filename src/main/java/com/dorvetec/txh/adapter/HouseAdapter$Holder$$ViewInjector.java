/*
 * Binds the seven view fields of HouseAdapter.Holder to the views of one house row. inject looks
 * up each id with findRequiredView and casts it into the field, and reset nulls the same fields.
 * No click listeners are set here: HouseAdapter.getView sets the row click itself.
 */
package com.dorvetec.txh.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetec.txh.R;

public class HouseAdapter$Holder$$ViewInjector<T extends com.dorvetec.txh.adapter.HouseAdapter.Holder> implements ButterKnife.Injector<T> {

  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the row layout lacks the id, and its message names the field
    // given in the description string.
    view = finder.findRequiredView(source, R.id.house_img, "field 'mHouseImg'");
    target.mHouseImg = finder.castView(view, R.id.house_img, "field 'mHouseImg'");
    // mRoomsText is bound to the unit-price id, although HouseAdapter fills it with room counts.
    view = finder.findRequiredView(source, R.id.house_text_unit_price, "field 'mRoomsText'");
    target.mRoomsText = finder.castView(view, R.id.house_text_unit_price, "field 'mRoomsText'");
    view = finder.findRequiredView(source, R.id.house_item_text_totalprice, "field 'mTotalPriceText'");
    target.mTotalPriceText = finder.castView(view, R.id.house_item_text_totalprice, "field 'mTotalPriceText'");
    view = finder.findRequiredView(source, R.id.house_item_text_area, "field 'mAreaText'");
    target.mAreaText = finder.castView(view, R.id.house_item_text_area, "field 'mAreaText'");
    view = finder.findRequiredView(source, R.id.house_item_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.house_item_text_title, "field 'mTitleText'");
    // The commission and subject views are plain text fields. HouseAdapter sets their text on
    // every bind.
    view = finder.findRequiredView(source, R.id.house_item_text_commission, "field 'mCommissionText'");
    target.mCommissionText = finder.castView(view, R.id.house_item_text_commission, "field 'mCommissionText'");
    view = finder.findRequiredView(source, R.id.house_item_text_subject, "field 'mSubjetText'");
    target.mSubjetText = finder.castView(view, R.id.house_item_text_subject, "field 'mSubjetText'");
  }

  /**
   * reset nulls every field that inject sets, in the same order, so a holder released with reset
   * keeps no reference to its row.
   */
  public void reset(T target) {
    target.mHouseImg = null;
    target.mRoomsText = null;
    target.mTotalPriceText = null;
    target.mAreaText = null;
    target.mTitleText = null;
    target.mCommissionText = null;
    target.mSubjetText = null;
  }
}
