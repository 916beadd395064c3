/*
 * Builds a filter that paints every pixel in one RGB colour and keeps each pixel's alpha. For
 * 0x800000, r = 0x800000 / 0xffff = 128, and green and blue stay 0.
 */
package com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {

	public static ColorFilter getColorFilter(int color) {
		int r = (color & 0xff0000) / 0xffff;
		int g = (color & 0xff00) / 0xff;
		int b = (color & 0xff);
		float[] colorMatrix = new float[] { 0, 0, 0, 0, r, 0, 0, 0, 0, g, 0, 0, 0, 0, b, 0, 0, 0, 1, 0 };
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
		return colorFilter;
	}
}
