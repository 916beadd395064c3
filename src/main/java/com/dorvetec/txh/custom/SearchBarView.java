/*
 * Turns focus, taps, typing, the keyboard action key and the cancel text into callbacks on one
 * listener. A search starts on the first focus or tap and lasts until onCancelAction, which clears
 * the text, hands focus back to the bar, hides the keyboard and reports onCancel. mSearching is
 * the only state and decides whether a focus or tap is a new start. setMode picks the keyboard
 * action key, and only its search key reaches onSearchEvent.
 */
package com.dorvetec.txh.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetec.txh.R;

/**
 * Search box with a cancel action. Focusing or tapping the box starts a search (onPrepareSearch)
 * and shows the cancel text; cancel clears the text, ends the search and reports onCancel.
 */
public class SearchBarView extends LinearLayout {

	/**
	 * SEARCH gives the keyboard a search key, which reports onSearchEvent.
	 */
	public enum Mode {
		NORMAL, SEARCH
	}

	/**
	 * Does nothing by default; override the events of interest.
	 */
	public static class SimpleSearchBarStateChangedListener {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void onPrepareSearch(EditText searchEdit) {
		}

		public void onCancel(EditText searchEdit) {
		}

		/**
		 * @return true if the search was handled
		 */
		public boolean onSearchEvent(EditText searchEdit) {
			return false;
		}
	}

	private EditText mSearchEdit;
	private TextView mCancelText;
	/**
	 * Starts as a do-nothing listener, so the callbacks below can run without null checks.
	 */
	private SimpleSearchBarStateChangedListener mListener = new SimpleSearchBarStateChangedListener();
	/**
	 * One tap may fire both the focus change and the click. This flag makes that pair report
	 * onPrepareSearch only once.
	 */
	private boolean mSearching;

	public SearchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The bar itself can hold focus, so it takes the first focus of the screen and takes the
		// focus back when a search is cancelled; only the user starts a search.
		setFocusable(true);
		setFocusableInTouchMode(true);
		// The layout is attached to this view, so the findViewById calls below find its children.
		LayoutInflater.from(context).inflate(R.layout.searchbar_view, this, true);
		mSearchEdit = (EditText) findViewById(R.id.searchbar_edit);
		mCancelText = (TextView) findViewById(R.id.searchbar_cancel);

		mSearchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					startSearch();
				}
			}
		});
		mSearchEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startSearch();
			}
		});
		mSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mListener.onTextChanged(s, start, before, count);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any other action, such as the done key of NORMAL mode, returns false and keeps
				// the default behaviour.
				if (actionId != EditorInfo.IME_ACTION_SEARCH) {
					return false;
				}
				boolean handled = mListener.onSearchEvent(mSearchEdit);
				// The keyboard stays up when the listener does not handle the search, so the user
				// can go on typing.
				if (handled) {
					hideKeyboard();
				}
				return handled;
			}
		});
		mCancelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelAction();
			}
		});
	}

	public void setOnSearchBarStateChnagedListener(SimpleSearchBarStateChangedListener listener) {
		mListener = listener;
	}

	public void setMode(Mode mode) {
		mSearchEdit.setImeOptions(mode == Mode.SEARCH ? EditorInfo.IME_ACTION_SEARCH
				: EditorInfo.IME_ACTION_DONE);
	}

	public void setSearchEditHint(int resId) {
		mSearchEdit.setHint(resId);
	}

	public String getSearchEditText() {
		return mSearchEdit.getText().toString();
	}

	/**
	 * Clears the text, ends the search and reports onCancel, whether or not a search was going on.
	 */
	public void onCancelAction() {
		mSearching = false;
		// If there was text, clearing it goes through the TextWatcher, so the listener sees
		// onTextChanged before onCancel.
		mSearchEdit.setText("");
		mCancelText.setVisibility(View.GONE);
		// Focus moves to the bar itself and leaves the edit box. Together with mSearching being
		// reset first, this lets the next focus of the box start a new search.
		requestFocus();
		hideKeyboard();
		mListener.onCancel(mSearchEdit);
	}

	private void startSearch() {
		if (!mSearching) {
			mSearching = true;
			mCancelText.setVisibility(View.VISIBLE);
			mListener.onPrepareSearch(mSearchEdit);
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
	}
}
