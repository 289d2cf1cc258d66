/*
 * Single callback taking the View and its int position for an item click.
 */
package com.torlatec.purchase.interfaces;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}
