/*
 * Carries the House that was chosen, set at construction.
 */
package com.dorvetec.txh.bean.event;

import com.dorvetec.txh.bean.House;

public class HouseSelectEvent {
	public House mHouse;
	
	public HouseSelectEvent(House house) {
		this.mHouse = house;
	}
}
