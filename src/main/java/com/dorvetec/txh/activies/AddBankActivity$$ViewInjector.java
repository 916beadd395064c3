/*
 * Binds the AddBankActivity layout to its fields and click handlers. inject looks up each view by
 * id and casts it into the matching field, then wraps the back and add buttons in debouncing
 * listeners that call leftOnClick and save. reset clears the bound fields so the views are not
 * held after unbinding.
 */
package com.dorvetec.txh.activies;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetec.txh.R;

public class AddBankActivity$$ViewInjector<T extends com.dorvetec.txh.activies.AddBankActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the quoted text
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.bank_edit_bank_card_no, "field 'mBankCardNoEdit'");
    target.mBankCardNoEdit = finder.castView(view, R.id.bank_edit_bank_card_no, "field 'mBankCardNoEdit'");
    view = finder.findRequiredView(source, R.id.header_text_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.header_text_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.bank_edit_bank, "field 'mBankEdit'");
    target.mBankEdit = finder.castView(view, R.id.bank_edit_bank, "field 'mBankEdit'");
    view = finder.findRequiredView(source, R.id.bank_edit_bank_name, "field 'mBankCardNameEdit'");
    target.mBankCardNameEdit = finder.castView(view, R.id.bank_edit_bank_name, "field 'mBankCardNameEdit'");
    view = finder.findRequiredView(source, R.id.bank_edit_card_no, "field 'mCardNoEdit'");
    target.mCardNoEdit = finder.castView(view, R.id.bank_edit_card_no, "field 'mCardNoEdit'");
    // The back and add views are only given listeners and are never stored, so reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.header_layout_back, "method 'leftOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing base class filters out rapid repeat taps before doClick runs.
        @Override public void doClick(View p0) {
          target.leftOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.bank_btn_add, "method 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.save();
        }
      });
  }

  @Override public void reset(T target) {
    target.mBankCardNoEdit = null;
    target.mTitleText = null;
    target.mBankEdit = null;
    target.mBankCardNameEdit = null;
    target.mCardNoEdit = null;
  }
}
