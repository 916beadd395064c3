/*
 * Orders houses by total_price, largest first, then by id descending, through swapped parameter
 * names.
 */
package com.dorvetec.txh.tool;

import com.dorvetec.txh.bean.House;

import java.util.Comparator;

class UnitPriceComparator implements Comparator<House> {
	// 降序排列
	@Override
	public int compare(House o2, House o1) {
		if (o1.total_price != o2.total_price) {
			return (int) (o1.total_price - o2.total_price);
		}
		return (int) (o1.id - o2.id);
	}
}
