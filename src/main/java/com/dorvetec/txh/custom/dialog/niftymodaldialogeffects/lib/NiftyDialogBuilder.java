/*
 * The constructors call init(), which inflates the layout and keeps references to its panels. The
 * with/set methods fill those panels and each returns this, so calls can be chained before show().
 * show() displays the dialog and then plays the chosen entrance effect on the parent panel for
 * mDuration milliseconds. Closing on touch outside relies on the full-screen window and its root
 * click listener, driven by mCancelableOnTouchOutside.
 */
package com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetec.txh.R;

/**
 * Dialog with an optional title, message, custom view and two buttons, shown with an effect.
 * Subclasses build on it by overriding init(Context), which both constructors call.
 */
public class NiftyDialogBuilder extends Dialog {

	/**
	 * withEffect(null) stores null, and show() then skips the animation.
	 */
	private Effectstype type = Effectstype.Fadein;
	/**
	 * Entrance effect length in milliseconds.
	 */
	private int mDuration = 300;
	/**
	 * The window fills the screen, so the platform's own outside-touch test has no outside area to
	 * catch. A click on the root view, checked against this flag, stands in for it.
	 */
	private boolean mCancelableOnTouchOutside = true;

	private View mDialogView;
	protected LinearLayout mLinearLayoutView;
	protected LinearLayout mLinearLayoutTopView;
	protected LinearLayout mLinearLayoutMsgView;
	protected FrameLayout mFrameLayoutCustomView;
	private TextView mTitle;
	private TextView mMessage;
	private Button mButton1;
	private Button mButton2;

	public NiftyDialogBuilder(Context context) {
		this(context, R.style.dialog_untran);
	}

	public NiftyDialogBuilder(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	/**
	 * Inflates the layout and finds the views. The window fills the screen; the panel sits in its
	 * centre, and a tap beside the panel closes the dialog when cancelable on touch outside.
	 */
	protected void init(Context context) {
		mDialogView = View.inflate(context, R.layout.nifty_dialog_layout, null);
		setContentView(mDialogView);
		// Applied after setContentView, so the window covers the whole screen and the root view
		// receives taps around the panel.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.nifty_parent_panel);
		mLinearLayoutTopView = (LinearLayout) mDialogView.findViewById(R.id.nifty_top_panel);
		mLinearLayoutMsgView = (LinearLayout) mDialogView.findViewById(R.id.nifty_content_panel);
		mFrameLayoutCustomView = (FrameLayout) mDialogView.findViewById(R.id.nifty_custom_panel);
		mTitle = (TextView) mDialogView.findViewById(R.id.nifty_title);
		mMessage = (TextView) mDialogView.findViewById(R.id.nifty_message);
		mButton1 = (Button) mDialogView.findViewById(R.id.nifty_button1);
		mButton2 = (Button) mDialogView.findViewById(R.id.nifty_button2);
		mDialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelableOnTouchOutside) {
					cancel();
				}
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// The effect starts after super.show(), so the animation runs on the visible window.
		if (type != null) {
			type.start(mLinearLayoutView, mDuration);
		}
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		// Only null hides the title panel; an empty string still shows it.
		mLinearLayoutTopView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		mTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence msg) {
		mLinearLayoutMsgView.setVisibility(msg == null ? View.GONE : View.VISIBLE);
		mMessage.setText(msg);
		return this;
	}

	/**
	 * Tints the panel; title and message turn dark on a light colour and white on a dark one.
	 */
	public NiftyDialogBuilder withDialogColor(int color) {
		mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(color));
		// Weighted brightness from 0 to 255 (weights 299, 587 and 114 sum to 1000). Pure red gives
		// 76, so text is white; yellow (255, 255, 0) gives 225, so text is dark gray.
		int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
		int textColor = luminance > 160 ? Color.DKGRAY : Color.WHITE;
		mTitle.setTextColor(textColor);
		mMessage.setTextColor(textColor);
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		this.type = type;
		return this;
	}

	public NiftyDialogBuilder withDuration(int duration) {
		mDuration = duration;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		// Setting text is what shows a button; no method here hides it again.
		mButton1.setVisibility(View.VISIBLE);
		mButton1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		mButton2.setVisibility(View.VISIBLE);
		mButton2.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton1Enable(boolean enable) {
		mButton1.setEnabled(enable);
		return this;
	}

	public NiftyDialogBuilder withButton2Enable(boolean enable) {
		mButton2.setEnabled(enable);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}

	/**
	 * Replaces the custom panel's content with the given layout.
	 */
	public NiftyDialogBuilder setCustomView(int resId, Context context) {
		// Clearing first makes repeated calls replace the custom content instead of stacking it.
		mFrameLayoutCustomView.removeAllViews();
		LayoutInflater.from(context).inflate(resId, mFrameLayoutCustomView, true);
		return this;
	}

	public NiftyDialogBuilder isCancelable(boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		mCancelableOnTouchOutside = cancelable;
		// Both the field for the root click and the platform flag are set, so they stay in step.
		setCanceledOnTouchOutside(cancelable);
		return this;
	}
}
