package com.heytap.nearx.uikit.widget.poplist;

import android.graphics.drawable.Drawable;

/** One entry of a {@link NearPopupListWindow}: icon, title, checkable and checked state, enabled. */
public class PopupListItem {

    private Drawable icon;
    private String title;
    private boolean checkable;
    private boolean checked;
    private boolean enable;

    public PopupListItem(String title, boolean enable) {
        this(null, title, false, false, enable);
    }

    public PopupListItem(Drawable icon, String title, boolean checkable, boolean checked, boolean enable) {
        this.icon = icon;
        this.title = title;
        this.checkable = checkable;
        this.checked = checked;
        this.enable = enable;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isCheckable() {
        return checkable;
    }

    /** Whether the entry is checked. */
    public boolean isChecked() {
        return checked;
    }

    /** Sets the checked state. */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
