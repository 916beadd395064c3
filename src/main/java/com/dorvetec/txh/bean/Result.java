/*
 * Summary figures for one project, kept as strings: customer, visit, appointment, booking and deal
 * counts, plus booking and deal sums.
 */
package com.dorvetec.txh.bean;

public class Result {
	public String project_name;
	public int project_id;
	
	public String related_count;
	public String expired_count;
	public String customer_count;
	
	public String visiting_count;
	public String appointment_count;
	
	public String booking_count;
	public String booking_sum;
	
	public String deal_count;
	public String deal_area_sum;
	public String deal_sum;
}
