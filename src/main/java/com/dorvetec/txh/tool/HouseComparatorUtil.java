/*
 * Sorts house lists in place, largest first, by one of three keys, each through its own
 * comparator; a null list is left alone.
 */
package com.dorvetec.txh.tool;

import com.dorvetec.txh.bean.House;

import java.util.Collections;
import java.util.List;

public class HouseComparatorUtil {
	public class HouseSortType {
		public static final int TOTALPRICE = 0; // 房源的总价
		public static final int PRICE = 1; // 房源的单价
		public static final int AMOUNT = 2; // 房源的佣金
	}

	/**
	 * UnitPriceComparator orders by total_price, so this sorts by total price.
	 */
	public static void sortByTotalPrice(List<House> list) {
		if (list != null) {
			Collections.sort(list, new UnitPriceComparator());
		}
	}

	public static void sortByAmount(List<House> list) {
		if (list != null) {
			Collections.sort(list, new AmountComparator());
		}
	}

	public static void sortByRrice(List<House> list) {
		if (list != null) {
			Collections.sort(list, new HousePriceComparator());
		}
	}

}
