/*
 * Callback given the wheel plus its old and new values.
 */
package com.dorvetec.txh.custom.wheel;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);

}
