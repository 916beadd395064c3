/*
 * Binds the views of the inflated house-detail layout to HouseFragment's fields, wires two click
 * handlers, and clears those fields again on reset. inject finds each id in the given source
 * through the ButterKnife Finder, casts it to the field's type and stores it on the target. reset
 * nulls the same seventeen fields so the fragment stops holding them once its views go away.
 * inject must run before the fragment reads any of these fields, which is why
 * HouseFragment.onCreateView calls ButterKnife.inject right after inflating.
 */
package com.dorvetec.txh.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class HouseFragment$$ViewInjector<T extends HouseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is stored on the target or given a
    // listener before the next lookup replaces it.
    View view;
    // The quoted description names the field, so a missing id or a wrong view type produces an
    // error message that points at the field to check.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.house_text_title, "field 'mHouseTitleText'");
    target.mHouseTitleText = finder.castView(view, R.id.house_text_title, "field 'mHouseTitleText'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.house_text_decoration, "field 'mDecorationText'");
    target.mDecorationText = finder.castView(view, R.id.house_text_decoration, "field 'mDecorationText'");
    view = finder.findRequiredView(source, R.id.house_text_totalprice, "field 'mTotalPriceText'");
    target.mTotalPriceText = finder.castView(view, R.id.house_text_totalprice, "field 'mTotalPriceText'");
    view = finder.findRequiredView(source, R.id.house_text_area, "field 'mAreaTextView'");
    target.mAreaTextView = finder.castView(view, R.id.house_text_area, "field 'mAreaTextView'");
    view = finder.findRequiredView(source, R.id.house_text_housetype, "field 'mHouseTypeText'");
    target.mHouseTypeText = finder.castView(view, R.id.house_text_housetype, "field 'mHouseTypeText'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.house_text_direction, "field 'mDirectionText'");
    target.mDirectionText = finder.castView(view, R.id.house_text_direction, "field 'mDirectionText'");
    view = finder.findRequiredView(source, R.id.house_text_delivery_date, "field 'mDeliveryDateText'");
    target.mDeliveryDateText = finder.castView(view, R.id.house_text_delivery_date, "field 'mDeliveryDateText'");
    view = finder.findRequiredView(source, R.id.house_text_opening_date, "field 'mOpeningDateText'");
    target.mOpeningDateText = finder.castView(view, R.id.house_text_opening_date, "field 'mOpeningDateText'");
    // The project text view is both a field and a click target, so its description names both, and
    // the listener is attached to the same view object after the cast.
    view = finder.findRequiredView(source, R.id.house_text_project, "field 'mProjectText' and method 'toProjectActivity'");
    target.mProjectText = finder.castView(view, R.id.house_text_project, "field 'mProjectText'");
    // The debouncing listener ignores a second click that arrives in quick succession, so one tap
    // opens the project only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toProjectActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.house_text_intro, "field 'mIntroText'");
    target.mIntroText = finder.castView(view, R.id.house_text_intro, "field 'mIntroText'");
    view = finder.findRequiredView(source, R.id.house_text_address, "field 'mAddressText'");
    target.mAddressText = finder.castView(view, R.id.house_text_address, "field 'mAddressText'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.house_text_property, "field 'mPropertyText'");
    target.mPropertyText = finder.castView(view, R.id.house_text_property, "field 'mPropertyText'");
    view = finder.findRequiredView(source, R.id.house_text_floor, "field 'mFloorText'");
    target.mFloorText = finder.castView(view, R.id.house_text_floor, "field 'mFloorText'");
    // The back header is bound only for its click and has no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'onLeftClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLeftClick();
        }
      });
  }

  /**
   * Only fields are cleared here; the two click listeners stay on their views, which are dropped
   * along with the view tree.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mHouseTitleText = null;
    target.mIndicator = null;
    target.mDecorationText = null;
    target.mTotalPriceText = null;
    target.mAreaTextView = null;
    target.mHouseTypeText = null;
    target.mTitleText = null;
    target.mDirectionText = null;
    target.mDeliveryDateText = null;
    target.mOpeningDateText = null;
    target.mProjectText = null;
    target.mIntroText = null;
    target.mAddressText = null;
    target.mScrollView = null;
    target.mPropertyText = null;
    target.mFloorText = null;
  }
}
