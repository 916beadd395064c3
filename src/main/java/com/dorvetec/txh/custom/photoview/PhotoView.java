/*
 * Drawing goes through three matrices: mBaseMatrix fits the drawable to the view and is rebuilt by
 * update(), mSuppMatrix holds the user's zoom and pan, and their product is set as the image
 * matrix after every change. Pinch goes through zoomBy and drag through onScroll, and both end in
 * fixBounds to keep the image in view. Double tap posts AnimatedZoom, which steps zoomBy frame by
 * frame. A new drawable, size or scale type resets the zoom, and onTouchEvent decides when the
 * parent may take the gesture.
 */
package com.dorvetec.txh.custom.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms by pinch and by double tap, and pans while zoomed. The scale type set
 * by the caller gives the base fit (CENTER_INSIDE, otherwise FIT_CENTER); the view itself always
 * draws through an image matrix. A single tap is a click.
 */
public class PhotoView extends ImageView {
    /**
     * Scales are relative to the base fit: 1 is the fitted image and 3 the deepest zoom.
     */
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;
    private static final long ZOOM_DURATION = 200;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Scratch array reused by getScale() to read matrix values without allocating.
     */
    private final float[] mValues = new float[9];
    private ScaleType mBaseScaleType = ScaleType.FIT_CENTER;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls ImageView's method directly, because the override below only records fitting types
        // and never switches the view to MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are previous minus current position, so they are negated to
                // move the image with the finger.
                mSuppMatrix.postTranslate(-dx, -dy);
                // At a horizontal edge the parent (a pager) may take over the drag.
                if (fixBounds() && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                setImageMatrix(getDrawMatrix());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2 a double tap zooms to 2; at 2 or above it returns to 1 (from 2.5 it goes
                // to 1).
                float target = getScale() < MID_SCALE ? MID_SCALE : 1f;
                post(new AnimatedZoom(getScale(), target, e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is ignored, so the base type stays a fitting mode.
        if (scaleType != ScaleType.MATRIX) {
            mBaseScaleType = scaleType;
            update();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // When zoomed, the parent may not intercept, so drags pan the image; at scale 1 a
            // pager parent can still take the swipe.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        mScaleDetector.onTouchEvent(ev);
        if (mScaleDetector.isInProgress() && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(ev);
        // Returning true keeps the whole gesture coming, so both detectors see every event.
        return true;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Zoom is uniform with no rotation, so the X scale entry stands for both axes.
        return mValues[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The target is clamped to 1..3 and applied as a ratio: at 2.5 with factor 1.5, 3.75
        // clamps to 3, so the image is scaled by 1.2 about the focus.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        fixBounds();
        setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /** Resets the zoom and fits the drawable to the view by the base scale type. */
    private void update() {
        Drawable d = getDrawable();
        // The ImageView constructor can call setImageDrawable or setScaleType before this class's
        // field initialisers run, hence the null check. Width 0 means no layout yet; onSizeChanged
        // calls this again later.
        if (mSuppMatrix == null || d == null || getWidth() == 0) {
            return;
        }
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        mBaseMatrix.reset();
        if (dw > 0 && dh > 0) {
            // For a 1000x800 content area and a 500x200 drawable the fit is min(2, 4) = 2, giving
            // 1000x400 shifted down 200. CENTER_INSIDE caps this at 1, giving 500x200 at offsets
            // 250 and 300.
            float scale = Math.min(vw / dw, vh / dh);
            if (mBaseScaleType == ScaleType.CENTER_INSIDE) {
                scale = Math.min(1f, scale);
            }
            mBaseMatrix.setScale(scale, scale);
            mBaseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        }
        // Every refit drops the user's zoom and pan.
        mSuppMatrix.reset();
        setImageMatrix(getDrawMatrix());
    }

    /**
     * Keeps the image on screen: centred on an axis where it is smaller than the view, otherwise
     * with no gap at the edges. Returns whether the image now touches a horizontal edge.
     */
    private boolean fixBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return true;
        }
        // The drawable's bounds are mapped through the current matrices into view coordinates.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = offset(rect.left, rect.right, vw);
        mSuppMatrix.postTranslate(dx, offset(rect.top, rect.bottom, vh));
        return rect.width() <= vw || rect.left + dx >= 0 || rect.right + dx <= vw;
    }

    private static float offset(float start, float end, float size) {
        if (end - start <= size) {
            // Smaller than the view: centre it. With a 600 px image starting at 100 in a 1000 px
            // view this returns 100. Larger: pull a left gap of 50 back by -50, or fill a right
            // gap by size - end.
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    private class AnimatedZoom implements Runnable {
        private final float mFrom, mTo, mFocusX, mFocusY;
        /**
         * The start is taken at the double tap, so a late first frame catches up instead of
         * lagging.
         */
        private final long mStart = SystemClock.uptimeMillis();

        AnimatedZoom(float from, float to, float focusX, float focusY) {
            mFrom = from;
            mTo = to;
            mFocusX = focusX;
            mFocusY = focusY;
        }

        @Override
        public void run() {
            // Progress from 0 to 1: at 100 of 200 ms, going from 1 to 2, the wanted scale is 1.5.
            // Dividing by the current scale turns it into the factor zoomBy expects.
            float t = Math.min(1f, (SystemClock.uptimeMillis() - mStart) / (float) ZOOM_DURATION);
            zoomBy((mFrom + (mTo - mFrom) * t) / getScale(), mFocusX, mFocusY);
            if (t < 1f) {
                // On API 16 and later the next step goes through SDK16.postOnAnimation; older
                // versions repost after 16 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    SDK16.postOnAnimation(PhotoView.this, this);
                } else {
                    postDelayed(this, 16);
                }
            }
        }
    }
}
