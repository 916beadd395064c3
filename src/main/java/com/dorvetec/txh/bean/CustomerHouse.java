/*
 * A house linked to a customer, plus local display state. isRelated tells the list which group the
 * house belongs to. type chooses the row kind: 0 for a house, 1 and 2 for the two title rows.
 */
package com.dorvetec.txh.bean;

public class CustomerHouse {
	public long id;
	public long project_id;
	public long house_id;
	public String building_number;
	public String room_number;
	public String project_name;
	public String total_price;
	
	/**
	 * 本地用于列表显示
	 * isRelated 是否是当前客户关联的房源
	 * type 列表项类型
	 */
	public boolean isRelated = false;
	
	public static final int HOUSE_TYPE = 0;
	public static final int RELATED_TITLE_TYPE = 1;
	public static final int UNRELATED_TITLE_TYPE = 2;
	public int type;
}
