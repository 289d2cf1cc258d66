/*
 * Callback contract whose single method receives the BGABadgeable passed to onDismiss.
 */
package com.torlatec.purchase.custom.badgeview;

public interface BGADragDismissDelegate {
    void onDismiss(BGABadgeable obj);
}
