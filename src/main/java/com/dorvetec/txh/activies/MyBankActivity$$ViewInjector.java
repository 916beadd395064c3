/*
 * Binds MyBankActivity's views. inject finds each required view by id and casts it into the
 * matching field of the target. It also hooks the header's right button to addMyBank and the back
 * area to leftOnClick. reset nulls the nine fields and leaves the listeners on the views. A
 * missing id makes inject fail, with the quoted description in its message.
 */
package com.dorvetec.txh.activies;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class MyBankActivity$$ViewInjector<T extends MyBankActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to the field's declared type, here PullToRefreshScrollView, so the layout
    // element must be of that type.
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.bank_text_card_no, "field 'mCardNoText'");
    target.mCardNoText = finder.castView(view, R.id.bank_text_card_no, "field 'mCardNoText'");
    view = finder.findRequiredView(source, R.id.bank_layout_contain, "field 'mContainLayout'");
    target.mContainLayout = finder.castView(view, R.id.bank_layout_contain, "field 'mContainLayout'");
    view = finder.findRequiredView(source, R.id.bank_text_bank_card_no, "field 'mBankCardNoText'");
    target.mBankCardNoText = finder.castView(view, R.id.bank_text_bank_card_no, "field 'mBankCardNoText'");
    view = finder.findRequiredView(source, R.id.bank_text_bank, "field 'mBankText'");
    target.mBankText = finder.castView(view, R.id.bank_text_bank, "field 'mBankText'");
    // The right header button both fills mRightBtn and opens AddBankActivity through addMyBank.
    view = finder.findRequiredView(source, R.id.header_btn_right, "field 'mRightBtn' and method 'addMyBank'");
    target.mRightBtn = finder.castView(view, R.id.header_btn_right, "field 'mRightBtn'");
    // Debounced: further taps before the next frame are dropped, so a quick double tap opens
    // AddBankActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addMyBank();
      }
    });
    view = finder.findRequiredView(source, R.id.text_nodata, "field 'mNoDataText'");
    target.mNoDataText = finder.castView(view, R.id.text_nodata, "field 'mNoDataText'");
    view = finder.findRequiredView(source, R.id.bank_text_bank_name, "field 'mBankCardNameText'");
    target.mBankCardNameText = finder.castView(view, R.id.bank_text_bank_name, "field 'mBankCardNameText'");
    // The back area is bound only to leftOnClick, so reset has no field to clear for it.
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'leftOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.leftOnClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mScrollView = null;
    target.mTitleText = null;
    target.mCardNoText = null;
    target.mContainLayout = null;
    target.mBankCardNoText = null;
    target.mBankText = null;
    target.mRightBtn = null;
    target.mNoDataText = null;
    target.mBankCardNameText = null;
  }
}
