/*
 * Holds a customer's details and can be serialized. Equality and hashing both depend only on id.
 * toJson builds the request body for adding a customer and leaves out optional fields that are
 * unset.
 */
package com.dorvetec.txh.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvetec.txh.tool.TextUtil;

import java.io.Serializable;

public class Customer implements Serializable {
	public long id;
	public String name;
	public String customer_age;
	public int stars;
	private String cellphone;
	public long province_id;
	public long city_id;
	public long district_id;
	public String job;

	/**
	 * Two customers with the same id are equal even if every other field differs; any other
	 * object, including null, gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Customer) {
			Customer c = (Customer) o;
			if (c.id == this.id) {
				return true;
			}
		}
		
		return false;
	}
	
	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	/**
	 * Derived only from id, like equals; ids that differ only in their upper 32 bits share a hash
	 * value.
	 */
	@Override
	public int hashCode() {
		return (int) id;
	}

	/**
     * 添加客户
     * 未填写的可选字段不写入 JSON
     */
	public String toJson() {
		JsonObject customerJsonObject = new JsonObject();
		// Name and cellphone are written every time; the fields after them are optional.
		customerJsonObject.addProperty("name", name);
		customerJsonObject.addProperty("cellphone", cellphone);
		// A value of 0 counts as unset and is left out. For example, stars 0 with city_id 5 writes
		// city_id but no stars key.
		if (stars != 0) {
			customerJsonObject.addProperty("stars", stars);
		}
		
		if (province_id != 0) {
			customerJsonObject.addProperty("province_id", province_id);
		}
		
		if (city_id != 0) {
			customerJsonObject.addProperty("city_id", city_id);
		}
		
		if (district_id != 0) {
			customerJsonObject.addProperty("district_id", district_id);
		}
		
		// The two text fields are skipped whenever TextUtil.isEmptyString reports them empty.
		if (!TextUtil.isEmptyString(job)) {
			customerJsonObject.addProperty("job", job);
		}
		
		if (!TextUtil.isEmptyString(customer_age)) {
			customerJsonObject.addProperty("customer_age", customer_age);
		}
		
		// The single object is wrapped in a one-element JSON array, which is what toJson returns.
		JsonArray customerArray = new JsonArray();
		customerArray.add(customerJsonObject);
		return customerArray.toString();
	}
}
