/*
 * Message for deal list loads: a messageType and an optional text.
 */
package com.dorvetec.txh.bean.event;

public class DealEvent {
	public int messageType;
	public String message;
	
    /**
     * Odd codes from 1 to 8 mark success and even codes mark failure, for plain and search pulls
     * down or up.
     */
    public static final int PULL_DOWN_SUCCEE = 1;
    public static final int PULL_DOWN_ERROR = 2;
    public static final int PULL_UP_SUCCEE = 3;
    public static final int PULL_UP_ERROR = 4;
    public static final int SEARCH_PULL_UP_SUCCEE = 5;
    public static final int SEARCH_PULL_UP_ERROR = 6;
    public static final int SEARCH_PULL_DOWN_SUCCEE = 7;
    public static final int SEARCH_PULL_DOWN_ERROR = 8;
    
	public DealEvent(int messageType, String message) {
		this.messageType = messageType;
		this.message = message;
	}
	
	/**
	 * Leaves message null.
	 */
	public DealEvent(int messageType) {
		this.messageType = messageType;
	}
}
