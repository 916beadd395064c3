/*
 * Holds one project exactly as the server sends it: every value, including prices, dates, ratios
 * and counts, stays a String, and photos is a String array. Gson matches JSON keys to these field
 * names, so renaming a field loses its value. Serializable lets it travel inside an Intent or
 * Bundle.
 */
package com.dorvetec.txh.bean;

import java.io.Serializable;

/**
 * 楼盘bean, filled by Gson from the server's project answer.
 */
public class Project implements Serializable {
	public String name;
	public String price;
	public String address;
	public String province;
	public String city;
	public String district;
	public String developer;
	public String property;
	public String property_company;
	public String property_type;
	public String property_fee;
	public String tel;
	public String project_type;
	public String decoration;
	public String opening_date;
	public String delivery_date;
	public String area;
	public String building_area;
	public String rooms_number;
	public String carports_number;
	public String volume_ratio;
	public String greening_ratio;
	public String[] photos;
}
