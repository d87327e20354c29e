package com.platform.usercenter.data;

/**
 * What the account screens' progress dialog shows: its tip (a string resource), whether it is
 * shown or hidden, and whether the user may cancel it.
 */
public class ProgressBean {
    private final int tip;
    private final boolean show;
    private final boolean cancel;

    private ProgressBean(int tip, boolean show, boolean cancel) {
        this.tip = tip;
        this.show = show;
        this.cancel = cancel;
    }

    public static ProgressBean create(int tip, boolean show) {
        return create(tip, show, true);
    }

    public static ProgressBean create(int tip, boolean show, boolean cancel) {
        return new ProgressBean(tip, show, cancel);
    }

    public int getTip() {
        return tip;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isCancel() {
        return cancel;
    }
}
