/*
 * Holds a house's listing details. Text fields start as empty strings and numbers at 0, so
 * unfilled fields are not null, except photos. The three commission strings are turned into floats
 * on demand and cached. getPhotoUrl builds a full image address from a relative photo path.
 */
package com.dorvetec.txh.bean;

import com.dorvetec.txh.http.constant.HttpConstant;

import java.io.Serializable;

public class House implements Serializable {
	public long id;
	public long project_id;
	public String project_name = "";
	public String district = "";
	public String building_number = "";
	public String province = "";
	public String city = "";
	public String floor = "";
	public String max_floor = "";
	public String room_number = "";
	public String bedrooms = "";
	public String sitting_rooms = "";
	public String bathrooms = "";
	public float area = 0;
	public float total_price = 0;
	public float unit_price = 0;
	public String subject = "";
	public String selling_status ="";
	public String commission_amount1 ="";
	public String commission_amount2 ="";
	public String commission_amount3 ="";
	public String photo = "";
	public String house_type = "";
	public String direction = "";
	public String project_type = "";
	public String decoration = "";
	public String structure = "";
	public String property = "";
	public String opening_date = "";
	public String delivery_date = "";
	public String address = "";
	public String intro = "";
	public String favor_intro = "";
	public String commission_intro = "";
	public String[] photos;
	
	// -1 means not parsed yet
	private float commissionAmountFloat1 = -1;
	private float commissionAmountFloat2 = -1;
	private float commissionAmountFloat3 = -1;
	
	/**
	 * The first call parses commission_amount1 and caches the result. If parsing throws, for
	 * example on "abc", the stack trace is printed, -1 is returned and parsing is tried again on
	 * the next call. A string that parses to -1 is also parsed again on every call.
	 */
	public float getCommissionAmount1() {
		if (commissionAmountFloat1 == -1) {
			try {
				commissionAmountFloat1 = Float.valueOf(commission_amount1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return commissionAmountFloat1;
	}
	
	/**
	 * Works the same way as getCommissionAmount1, using commission_amount2.
	 */
	public float getCommissionAmount2() {
		if (commissionAmountFloat2 == -1) {
			try {
				commissionAmountFloat2 = Float.valueOf(commission_amount2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return commissionAmountFloat2;
	}
	
	/**
	 * Works the same way as getCommissionAmount1, using commission_amount3.
	 */
	public float getCommissionAmount3() {
		if (commissionAmountFloat3 == -1) {
			try {
				commissionAmountFloat3 = Float.valueOf(commission_amount3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return commissionAmountFloat3;
	}
	
	/**
	 * Puts HttpConstant.imageServerUrl in front of photo; with the default empty photo, the result
	 * is only that prefix.
	 */
	public String getPhotoUrl() {
		return HttpConstant.imageServerUrl + photo;
	}
	
}
