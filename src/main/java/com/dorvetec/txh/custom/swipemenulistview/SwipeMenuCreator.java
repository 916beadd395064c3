package com.dorvetec.txh.custom.swipemenulistview;

/**
 * Used for retrieving menu from user.
 * 
 */
public interface SwipeMenuCreator {
    /**
     * Receives the menu to fill with items for a list row.
     */
    void create(SwipeMenu menu);
}
