/*
 * Carries a single Customer, given at construction.
 */
package com.dorvetec.txh.bean.event;

import com.dorvetec.txh.bean.Customer;

public class CustomerHouseEvent {
	public Customer mCustomer;
	
	public CustomerHouseEvent(Customer customer) {
		mCustomer = customer;
	}
}
