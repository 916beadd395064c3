/*
 * Integer event codes grouped by hex range: 0x0_ for the bottom bar, 0x1_ for customers, 0x2_ for
 * attention, appointments and contact import, 0x30 for commission and 0x40 for results. All values
 * lie within -128..127, so boxed instances are cached and == compares them reliably.
 */
package com.dorvetec.txh.data;

public class EventConstant {
    public static final Integer SHOW_MAIN_BOTTOM_BAR = 0x01;
    public static final Integer HIDE_MAIN_BOTTOM_BAR = 0x02;
    public static final Integer REFRESH_CUSTOMERS_SUCCEE = 0x10;
    public static final Integer DELETE_CUSTOMER_SUCCEE = 0x11;
    public static final Integer ATTENTION_SUCCEE = 0x20;
    public static final Integer APPOINTMENT_CREATE_SUCCEE = 0x21;
    public static final Integer REFRESH_APPOINTMENT_SUCCEE = 0x22;
    public static final Integer IMPORT_CONTACT_SUCCEE = 0x23;
    public static final Integer IMPORT_CONTACT_FAILURE = 0x24;
    public static final Integer DELETE_APPOINTMENT_SUCCEE = 0x25;
    public static final Integer IMPORT_CONTACT = 0x26;
    public static final Integer REFRESH_COMMISSION_SUCCEE = 0x30;
    public static final Integer REFRESH_RESULT_SUCCEE = 0x40;
}
