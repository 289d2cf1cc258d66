/*
 * Single callback taking the View and its int position for an item long click.
 */
package com.torlatec.purchase.interfaces;

import android.view.View;

public interface OnRecyclerViewItemLongClickListener {
    void onItemLongClick(View view, int position);
}
