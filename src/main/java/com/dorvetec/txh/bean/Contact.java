/*
 * Pairs a phone number with a name, both filled in by the constructor.
 */
package com.dorvetec.txh.bean;

public class Contact {
	public String phone;
	public String name;
	
	public Contact(String phone, String name) {
		this.phone = phone;
		this.name = name;
	}
}
