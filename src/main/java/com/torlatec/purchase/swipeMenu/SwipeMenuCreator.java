/*
 * Single-method callback through which an implementation is handed a SwipeMenu in create.
 */
package com.torlatec.purchase.swipeMenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
