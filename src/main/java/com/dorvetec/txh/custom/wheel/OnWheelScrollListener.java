/*
 * Callbacks for when a wheel starts and when it finishes scrolling.
 */
package com.dorvetec.txh.custom.wheel;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);

}
