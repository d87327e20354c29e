/*
 * Callback that receives the integer position of a clicked list item.
 */
package com.lanmenix.link.sport.modules.home.other;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(int position);
}
