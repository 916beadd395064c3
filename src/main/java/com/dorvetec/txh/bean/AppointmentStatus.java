/*
 * A Status whose named constants are ALREAD_BOOKED as 1 and CONFIRMING as 3.
 */
package com.dorvetec.txh.bean;

public class AppointmentStatus extends Status {
	public static final int ALREAD_BOOKED = 1;
	public static final int CONFIRMING = 3;
	
	public AppointmentStatus(int value, String text) {
		super(value, text);
	}
}
