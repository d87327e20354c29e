package com.rm.base.widget.refresh.autoload;

/**
 * State of the load-more footer.
 */
public enum AutoLoadState {
    None, Loading, Error
}
