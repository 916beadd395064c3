/*
 * Asks for one level of regions, province, city or district, below the given parent id.
 */
package com.dorvetec.txh.bean.event;

public class DistrictEvent {
	public static final int PROVICE = 0;
	public static final int CITY = 1;
	public static final int DISTRICT = 2;
	
	public int type;
	public long parentid;
	public DistrictEvent(int type, long parentid) {
		this.type = type;
		this.parentid = parentid;
	}
}
