package com.talbeto.sdk.bean;

/**
 * One quick card of the watch: its id and whether it shows.
 */
public class TGQuickCard {

    private int id;
    private boolean visible;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
