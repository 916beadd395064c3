/*
 * Formats prices and areas as display text.
 */
package com.dorvetec.txh.tool;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class HouseDecimalFormatUtil {
	final static NumberFormat unitPriceDf = NumberFormat.getInstance();
	final static DecimalFormat areaDf = new DecimalFormat("#");

	/**
	 * 价格转换 大于10000为万单位
	 * 
	 * @param price
	 */
	public static String getPriceFormat(float price) {
		// Below 10000 the price shows in 元; otherwise it is divided by 10000, so 125000 becomes
		// 12.5万.
		if (price < 10000) {
			return String.format("%s元", unitPriceDf.format(price));
		}
		return String.format("%s万", unitPriceDf.format(price / 10000f));
	}

	/**
	 * 面积转换
	 * 
	 * @param area
	 */
	public static String getAreaFormat(float area) {
		// The "#" pattern drops decimals with half-even rounding, so 88.5 shows as 88.
		return String.format("%s", areaDf.format(area));
	}

}
