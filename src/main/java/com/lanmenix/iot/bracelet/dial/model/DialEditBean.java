/*
 * Holds one dial control's id, control type, value, sort priority and position. Instances are made
 * through the nested Builder, and compareTo orders them by priority alone.
 */
package com.lanmenix.iot.bracelet.dial.model;

/**
 * One editable control of a cloud dial template (DialDeployFragment builds one per template
 * parameter or control and shows them as option rows, sorted by priority, lowest first).
 */
public class DialEditBean implements Comparable<DialEditBean> {

    private long id;
    private ControlType controlId;
    private String value;
    private int priority;
    private int position;

    public ControlType getControlId() {
        return controlId;
    }

    public String getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int compareTo(DialEditBean other) {
        // Equal priorities compare as 0, so a stable sort such as Collections.sort keeps them in
        // list order; Integer.compare avoids the overflow a subtraction could hit.
        return Integer.compare(priority, other.priority);
    }

    /**
     * Writes straight into a single bean: build returns that same instance on every call, and
     * builder calls made after build still change it.
     */
    public static class Builder {
        private final DialEditBean bean = new DialEditBean();

        public Builder id(long id) {
            bean.id = id;
            return this;
        }

        public Builder controlId(ControlType controlId) {
            bean.controlId = controlId;
            return this;
        }

        public Builder value(String value) {
            bean.value = value;
            return this;
        }

        public Builder priority(int priority) {
            bean.priority = priority;
            return this;
        }

        public Builder position(int position) {
            bean.position = position;
            return this;
        }

        public DialEditBean build() {
            return bean;
        }
    }
}
