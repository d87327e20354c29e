package com.oplus.mydevices.sdk.device;

import java.util.Objects;

/**
 * A shortcut item under a device card: its id and name, its checked state (1 checked), and the
 * component that a click calls (type 2: a content provider, described by the extra JSON).
 */
public class ShortcutMenu {
    private String shortcutId;
    private String shortcutName;
    private int state;
    private int componentType;
    private String componentExtra;
    private String iconUri;

    public ShortcutMenu(String shortcutId) {
        this.shortcutId = shortcutId;
    }

    public String getShortcutId() {
        return shortcutId;
    }

    public String getShortcutName() {
        return shortcutName;
    }

    public void setShortcutName(String shortcutName) {
        this.shortcutName = shortcutName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getComponentType() {
        return componentType;
    }

    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    public String getComponentExtra() {
        return componentExtra;
    }

    public void setComponentExtra(String componentExtra) {
        this.componentExtra = componentExtra;
    }

    /** Picture of the item; a content URI is shared with the panel. */
    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShortcutMenu)) {
            return false;
        }
        ShortcutMenu that = (ShortcutMenu) o;
        return state == that.state && componentType == that.componentType && Objects.equals(shortcutId, that.shortcutId)
                && Objects.equals(shortcutName, that.shortcutName) && Objects.equals(componentExtra, that.componentExtra)
                && Objects.equals(iconUri, that.iconUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(shortcutId, shortcutName, state, componentType, componentExtra, iconUri);
    }

    @Override
    public String toString() {
        return "ShortcutMenu{" + shortcutId + ", " + shortcutName + ", state=" + state + "}";
    }
}
