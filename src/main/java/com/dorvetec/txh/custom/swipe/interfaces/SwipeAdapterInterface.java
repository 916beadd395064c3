/*
 * Lets an adapter report the resource id of the swipe layout for each item position.
 */
package com.dorvetec.txh.custom.swipe.interfaces;

public interface SwipeAdapterInterface {

    int getSwipeLayoutResourceId(int position);

}
