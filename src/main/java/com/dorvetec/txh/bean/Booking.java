package com.dorvetec.txh.bean;

public class Booking {

	/*
	 * id 报备id
	 * name 报备名
	 * project_id 楼盘id
	 * cellphone 看房人手机号
	 * customer_name 看房人姓名
	 * customer_cellphone 看房人手机号
	 * building_number 楼号
	 * room_number 房号
	 * project_name 楼盘名
	 * status 状态
	 * customer_id 客户id
	 * house_id 房源id
	 * broker_id 经纪人ID
	 * created_at 创建时间
	 * broker_name 经纪人名
	 * broker_cellphone 经纪人手机号
	 */
	
	public long id;
	public String name;
	public long project_id;
	public String cellphone;
	public String customer_name;
	public String customer_cellphone;
	public String building_number;
	public String room_number;
	public String project_name;
	/**
	 * Status is an int here, while Appointment holds its status as a String.
	 */
	public int status;
	public long customer_id;
	public long house_id;
	public long broker_id;
	public String created_at;
	public String broker_name;
	public String broker_cellphone;
	
	public static final int HEADER_TYPE = 1;
	/**
	 * A row is a header when type equals HEADER_TYPE; type defaults to 0.
	 */
	public int type;
}
