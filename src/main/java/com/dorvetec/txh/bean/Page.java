/*
 * Paging counters, with per_page defaulting to 20. hasNextPage is true only while current_page is
 * below last_page, so page 3 of 3 gives false.
 */
package com.dorvetec.txh.bean;

public class Page {
	public int total;
	public int per_page = 20;
	public int current_page;
	public int last_page;
	public int from;
	public int to;
	
	public boolean hasNextPage() {
		return current_page < last_page;
	}
}
