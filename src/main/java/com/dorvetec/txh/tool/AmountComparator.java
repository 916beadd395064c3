/*
 * Orders houses by commission amount 3, then 2, then 1, then id, largest first. The parameters are
 * named in swapped order, so each second-minus-first subtraction gives descending order.
 */
package com.dorvetec.txh.tool;

import com.dorvetec.txh.bean.House;

import java.util.Comparator;

class AmountComparator implements Comparator<House> {
	// 降序排列
	@Override
	public int compare(House o2, House o1) {
		if (o1.getCommissionAmount3() != o2.getCommissionAmount3()) {
			return (int) (o1.getCommissionAmount3() - o2.getCommissionAmount3());
		} else if (o1.getCommissionAmount2() != o2.getCommissionAmount2()) {
			return (int) (o1.getCommissionAmount2() - o2.getCommissionAmount2());
		} else if (o1.getCommissionAmount1() != o2.getCommissionAmount1()) {
			return (int) (o1.getCommissionAmount1() - o2.getCommissionAmount1());
		}
		
		return (int) (o1.id - o2.id);
	}
}
