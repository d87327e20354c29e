package com.talbeto.sdk.bean;

/**
 * One app menu entry of the watch: its id and whether it shows.
 */
public class TGAppMenu {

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
