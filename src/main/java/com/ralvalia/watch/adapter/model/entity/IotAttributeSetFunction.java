/*
 * A function whose value is one pick from a list of named attributes; selectedIndex points into
 * attributes.
 */
package com.ralvalia.watch.adapter.model.entity;

import java.util.List;

/**
 * A choice among named attributes.
 */
public class IotAttributeSetFunction extends IotFunction {
    /**
     * Nothing here checks the index against the list, so the caller keeps it within attributes'
     * size.
     */
    private int selectedIndex;
    /**
     * Null until set; the setter keeps the caller's list as given.
     */
    private List<Attribute> attributes;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * One option of the choice, shown on the watch by its name.
     */
    public static class Attribute {
        private String name;
        /** The app-side value paired with the name (the phone's IoT config sets it). */
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
