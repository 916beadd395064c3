/*
 * Holds one appointment row: broker, customer, house and visiting-time fields. The phone fields
 * are private and read through getters. The type field marks header rows in a list.
 */
package com.dorvetec.txh.bean;

public class Appointment {
	public String building_number;
	public long broker_id;
	public String broker_name;
	public String broker_cellphone;
	public long id;
	public String name;
	private String cellphone;
	private String realPhone;
	public String customer_name;
	public String customer_cellphone;
	public String project_name;
	public long customer_id;
	public long house_id;
	public String status;
	public String room_number;
	public String visiting_time;
	
	/**
	 * A row whose type equals 1 is a header; type defaults to 0, so rows are ordinary until set.
	 */
	public static final int HEADER_TYPE = 1;
	public int type = 0;
	
	/**
	 * Returns the private cellphone field, not the public customer_cellphone.
	 */
	public String getCustomerPhone() {
		return cellphone;
	}

	public String getRealPhone() {
		return realPhone;
	}

	public void setRealPhone(String realPhone) {
		this.realPhone = realPhone;
	}
}
