package com.dorvetec.txh.bean;

import java.io.Serializable;

/**
 * A district entry with an int id, a name and a long defaultid; it can be serialized.
 */
public class HouseDistrict implements Serializable {
	public int id;
	public String name;
	public long defaultid;

}
