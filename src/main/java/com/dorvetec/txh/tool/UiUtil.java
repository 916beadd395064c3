/*
 * Converts dp to pixels with the application's display density and truncates the result, so at
 * density 1.5, 3dp gives 4px.
 */
package com.dorvetec.txh.tool;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dorvetec.txh.TXHApplication;

public class UiUtil {

	public static int dp2px(int dp) {
		DisplayMetrics dm = TXHApplication.mContext.getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
		return px;
	}

}
