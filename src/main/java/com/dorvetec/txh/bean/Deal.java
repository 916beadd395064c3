/*
 * Holds one deal row: broker, customer and house fields, status, creation time and commission3.
 * The type field marks header rows.
 */
package com.dorvetec.txh.bean;

public class Deal {
	public String building_number;
	public long broker_id;
	public String broker_name;
	public String broker_cellphone;
	public long id;
	public String name;
	public long project_id;
	public String customer_name;
	public String customer_cellphone;
	public String project_name;
	public long customer_id;
	public long house_id;
	public int status;
	public String created_at;
	public long commission3;
	public String room_number;
	
	public static final int HEADER_TYPE = 1;
	/**
	 * Defaults to 0; a row counts as a header only once type is set to HEADER_TYPE, 1.
	 */
	public int type = 0;
}
