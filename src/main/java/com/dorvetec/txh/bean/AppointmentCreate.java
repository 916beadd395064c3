/*
 * Holds the details needed to request a house viewing and builds the request body with toJson.
 * Objects are equal when they share an id, and hashCode follows the same id.
 */
package com.dorvetec.txh.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppointmentCreate {
	public String building_number;
	public long customer_id;
	public long house_id; 
	public long id;
	public String name;
	public String project_name;
	public String room_number;
	public long project_id;
	public String total_price;
	public Date date;
	private String customer_cellphone;
	public String visiting_time_start;
	public String visiting_time_end;
	
	/**
     * 发起看房
     * 返回只含当前看房记录的 JSON 数组，visiting_time 为空时取当前时间
     */
	
	public String toJson() {
		// Seconds are written as a literal 00, so 14:37:52 is sent as 14:37:00.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
		
		// A missing date is set to the current time and stored back in the field, so later toJson
		// calls send that same time.
		if (date == null) {
			date = Calendar.getInstance().getTime();
		}
		
		JsonObject appointment = new JsonObject();
		// The record's own id is sent under the key customer_house_id.
		appointment.addProperty("customer_house_id", id);
		appointment.addProperty("customer_id", customer_id);
		appointment.addProperty("house_id", house_id);
		appointment.addProperty("visiting_time", sdf.format(date));
		
		JsonArray appointments = new JsonArray();
		appointments.add(appointment);
		
		return appointments.toString();
	}
	
	public void setCustomerPhone(String phone) {
		this.customer_cellphone = phone;
	}
	
	public String getCustomerPhone() {
		return this.customer_cellphone;
	}
	
	/**
	 * Returns true when the ids match; otherwise falls back to identity comparison from Object.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof AppointmentCreate) {
			AppointmentCreate aptc = (AppointmentCreate) o;
			if (aptc.id == this.id) {
				return true;
			}
		}
		
		return super.equals(o);
	}
	
	/**
	 * Casting keeps only the low 32 bits of id, so equal ids always give equal hashes, as equals
	 * requires.
	 */
	@Override
	public int hashCode() {
		return (int) id;
	}
}
