/*
 * Callback pair for item click and long-click, each receiving the view and an int.
 */
package com.wellebex.imageselect.listener;

import android.view.View;

public interface OnRecyclerViewClickListener {
    void onItemClick(View view, int viewType);
    void onItemLongClick(View view, int viewType);
}
