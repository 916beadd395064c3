/*
 * Sorts a deal list in place with DealComparator, ignoring a null list.
 */
package com.dorvetec.txh.tool;

import com.dorvetec.txh.bean.Deal;

import java.util.Collections;
import java.util.List;

public class DealComparatorUtil {
	public static void sort(List<Deal> list) {
		if (list != null) {
			Collections.sort(list, new DealComparator());
		}
	}
}
