/*
 * Pairs an integer status value with its display text.
 */
package com.dorvetec.txh.bean;

public class Status {
	public int value;
	public String text;
	public Status(int value, String text) {
		this.value = value;
		this.text = text;
	}
}
