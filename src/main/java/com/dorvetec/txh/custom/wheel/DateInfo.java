/*
 * Holds a year, month, day and time string. Passing true fills in the fixed date 1990-01-01 and a
 * fixed time text, not today's date. Passing false leaves the numbers at 0 and the time null.
 */
package com.dorvetec.txh.custom.wheel;

/**
 * 滚动选择时间，日期
 * 
 *
 */
public class DateInfo {
	
	public int year; 
	public int month;
	public int day;
	public String time;

	/**
	 * @param getNow 是否获取当前日期
	 */
	public DateInfo(boolean getNow)
	{
		if(getNow)
		{
			year =1990;
			month = 1;
			day = 1;
			time = "\ufffd\ufffd\ufffd\ufffd";
		}
	}
	
	@Override
	public String toString() {
		return "year:"+year+",month:"+month+",day"+day;
	}
	
}
