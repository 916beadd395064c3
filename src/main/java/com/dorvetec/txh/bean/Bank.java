/*
 * Bank card and ID card details; toJSon has Gson write every field into one JSON object.
 */
package com.dorvetec.txh.bean;

import com.google.gson.Gson;

public class Bank {
	public String bank;
	public String bank_card_name;
	public String bank_card_no;
	public String id_card_no;
	
	public String toJSon() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
