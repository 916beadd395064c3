/*
 * A user's name, commission string and province, city and district ids.
 */
package com.dorvetec.txh.bean;

public class User {

	/*
	 * "name":"111111", "commission": "1.0",
	 * "province_id":"1","city_id":"1","district_id":"1"
	 */
	public String name;
	public String commission;
	public long province_id;
	public long city_id;
	public long district_id;
}
