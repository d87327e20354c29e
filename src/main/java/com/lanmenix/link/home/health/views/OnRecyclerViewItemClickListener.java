package com.lanmenix.link.home.health.views;

/**
 * A tap on a health card, reported with the card's DataCardType value.
 */
public interface OnRecyclerViewItemClickListener {

    void onItemClick(int type);
}
