/*
 * Message for appointment screens: an integer messageType and an optional message. The constants
 * name the type codes.
 */
package com.dorvetec.txh.bean.event;

public class AppointmentEvent {
	public int messageType;
	public String message;
	
	/**
	 * Dialog show and hide use codes 9 and 10, after the eight list results 1 to 8.
	 */
	public static final int SHOW_DIALOG = 9;
	public static final int DISMISS_DIALOG = 10;
	
    /**
     * Odd codes report success and even codes report failure, for plain and search pulls in both
     * directions.
     */
    public static final int PULL_DOWN_SUCCEE = 1;
    public static final int PULL_DOWN_ERROR = 2;
    public static final int PULL_UP_SUCCEE = 3;
    public static final int PULL_UP_ERROR = 4;
    public static final int SEARCH_PULL_UP_SUCCEE = 5;
    public static final int SEARCH_PULL_UP_ERROR = 6;
    public static final int SEARCH_PULL_DOWN_SUCCEE = 7;
    public static final int SEARCH_PULL_DOWN_ERROR = 8;
    
	public AppointmentEvent(int messageType, String message) {
		this.messageType = messageType;
		this.message = message;
	}
	
	/**
	 * With this constructor, message stays null.
	 */
	public AppointmentEvent(int messageType) {
		this.messageType = messageType;
	}
}
