/*
 * onInterceptTouchEvent records where each gesture starts and decides whether to take it from the
 * children: a tap on the uncovered content, or a mostly horizontal move past the touch slop.
 * onTouchEvent then moves the content with the finger and, on release, snaps to open() or close().
 * Both of those report onDrag with 1 or 0 and then onOpen or onClose. mOpen, mDragging and the
 * recorded start values are shared by both touch methods for the length of one gesture.
 */
package com.dorvetec.txh.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Side menu layout: the first child is the menu behind, the second the content, which slides to
 * the right to uncover the menu. open() and close() change the state at once and slide the content
 * after it. A tap on the uncovered content closes the menu; dragging by hand works only when
 * setTouchScroll(true).
 */
public class DragLayout extends FrameLayout {

	/**
	 * The content slides by this share of the layout width; on a 1080 px wide layout it stops at
	 * 756 px.
	 */
	private static final float MENU_WIDTH_RATIO = 0.7f;
	private static final int DURATION = 200;

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	private View mMenu;
	private View mContent;
	private DragListener mListener;
	private boolean mOpen;
	private boolean mTouchScroll;
	private boolean mDragging;
	/**
	 * Written only on ACTION_DOWN in onInterceptTouchEvent. ACTION_DOWN always passes through
	 * there, so onTouchEvent can rely on these values.
	 */
	private float mDownX, mDownY, mStartTranslation;
	private final int mTouchSlop;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMenu = getChildAt(0);
		mContent = getChildAt(1);
		// The menu starts hidden and becomes visible only when open() or a drag uncovers it.
		mMenu.setVisibility(INVISIBLE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The open offset depends on the width, so a resize re-applies it at once.
		mContent.setTranslationX(mOpen ? getRange() : 0);
	}

	public void setDragListener(DragListener listener) {
		mListener = listener;
	}

	public void setTouchScroll(boolean touchScroll) {
		mTouchScroll = touchScroll;
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void open() {
		mOpen = true;
		mMenu.setVisibility(VISIBLE);
		mContent.animate().translationX(getRange()).setDuration(DURATION);
		if (mListener != null) {
			mListener.onDrag(1f);
			mListener.onOpen();
		}
	}

	public void close() {
		mOpen = false;
		// The end action checks mOpen again because open() may run during the slide, and hiding
		// the menu then would leave an open layout with no menu.
		mContent.animate().translationX(0).setDuration(DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (!mOpen) {
					mMenu.setVisibility(INVISIBLE);
				}
			}
		});
		if (mListener != null) {
			mListener.onDrag(0f);
			mListener.onClose();
		}
	}

	private float getRange() {
		return getWidth() * MENU_WIDTH_RATIO;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// getAction() is not masked, so extra-finger events fall through to the default branch and
		// are ignored.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartTranslation = mContent.getTranslationX();
			mDragging = false;
			// While open, touches on the uncovered content belong to the layout.
			return mOpen && ev.getX() >= mStartTranslation;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// A move counts as a drag only when the horizontal distance exceeds both the slop and
			// the vertical distance, so vertical scrolling in the content still reaches the
			// children.
			if (mTouchScroll && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN is claimed only when a tap can close the menu or a drag may start;
			// otherwise the gesture goes back up to the parent.
			return mOpen || mTouchScroll;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (mTouchScroll && !mDragging && Math.abs(dx) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				float range = getRange();
				// Clamped to 0..range. With range 756, a start of 756 plus dx 100 stays at 756,
				// and a start of 0 plus dx -50 stays at 0.
				float translation = Math.max(0, Math.min(range, mStartTranslation + dx));
				// Stops any running open or close slide, so it does not fight the finger.
				mContent.animate().cancel();
				mContent.setTranslationX(translation);
				mMenu.setVisibility(VISIBLE);
				if (mListener != null && range > 0) {
					mListener.onDrag(translation / range);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// The release snaps by the halfway mark: with range 756, a content offset of 400
				// opens and 300 closes.
				if (mContent.getTranslationX() > getRange() / 2) {
					open();
				} else {
					close();
				}
			} else if (mOpen) {
				close();
			}
			return true;
		}
		return true;
	}
}
