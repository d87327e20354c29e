package com.rm.base.widget.refresh.autoload;

/**
 * Called when the list is scrolled to its end and should load its next page.
 */
public interface OnLoadMoreListener {
    void onLoad();
}
