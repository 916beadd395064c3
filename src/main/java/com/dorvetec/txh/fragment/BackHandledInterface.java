/*
 * Lets a host receive the fragment that currently handles back presses.
 */
package com.dorvetec.txh.fragment;

public interface BackHandledInterface {

	public abstract void setSelectedFragment(BackHandledFragment backHandledFragment);
}
