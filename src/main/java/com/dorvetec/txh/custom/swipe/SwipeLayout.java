package com.dorvetec.txh.custom.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A row with two children: the first is the bottom view holding the actions, the second the
 * surface. Dragging the surface to the left reveals the bottom view at the right edge.
 */
public class SwipeLayout extends FrameLayout {
    private static final int DURATION = 200;

    private final int mTouchSlop;
    private boolean mSwipeEnabled = true;
    private boolean mOpen;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mStartX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void open() {
        mOpen = true;
        getSurfaceView().animate().translationX(-getBottomView().getWidth()).setDuration(DURATION);
    }

    public void close() {
        close(true);
    }

    /**
     * Closes with a slide, or at once (for a row that is being reused).
     */
    public void close(boolean smooth) {
        mOpen = false;
        View surface = getSurfaceView();
        surface.animate().cancel();
        if (smooth) {
            surface.animate().translationX(0).setDuration(DURATION);
        } else {
            surface.setTranslationX(0);
        }
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    private View getSurfaceView() {
        return getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bottom view always sits at the right edge, where the surface uncovers it.
        View b = getBottomView();
        if (b != null) {
            int r = right - left - getPaddingRight();
            b.layout(r - b.getMeasuredWidth(), b.getTop(), r, b.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled || getChildCount() < 2) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled || getChildCount() < 2) {
            return super.onTouchEvent(ev);
        }
        View surface = getSurfaceView();
        int width = getBottomView().getWidth();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            onDown(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            if (mDragging || checkDrag(ev)) {
                float x = mStartX + ev.getX() - mDownX;
                surface.setTranslationX(Math.max(-width, Math.min(0, x)));
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mDragging) {
                settle(surface, width);
            } else if (mOpen) {
                close();
            } else {
                performRowClick();
            }
            mDragging = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                settle(surface, width);
            }
            mDragging = false;
            break;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
        mStartX = getSurfaceView().getTranslationX();
    }

    private boolean checkDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            getSurfaceView().animate().cancel();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    private void settle(View surface, int width) {
        if (surface.getTranslationX() < -width / 2f) {
            open();
        } else {
            close();
        }
    }

    /**
     * The layout takes the touch stream while swiping is enabled, so a plain tap is passed on as
     * a click on the list row that holds it.
     */
    private void performRowClick() {
        View row = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
    }
}
