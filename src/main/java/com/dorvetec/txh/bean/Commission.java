/*
 * Commission figures for one project, all kept as strings: amounts numbered 1 to 3, each also
 * split into paid and unpaid, plus paid and unpaid sums.
 */
package com.dorvetec.txh.bean;

public class Commission {
	public String commission3;
	public String commission2;
	public String commission1;
	public int project_id;
	public String project_name;
	
	public String paid_commission_sum;
	public String unpaid_commission_sum;
	
	public String paid_commission3;
	public String paid_commission2;
	public String paid_commission1;
	
	public String unpaid_commission3;
	public String unpaid_commission2;
	public String unpaid_commission1;
}
