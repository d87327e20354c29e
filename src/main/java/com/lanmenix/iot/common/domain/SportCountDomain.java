/*
 * Bean of six fields for one sport-count record. It is either built empty and filled through
 * setters, or filled at once by the all-field constructor.
 */
package com.lanmenix.iot.common.domain;

/**
 * Row of table t_sportcount; the fields and their order are those of SportCountDomainDao.
 */
public class SportCountDomain {

    private long count;
    private int type;
    private String value;
    private boolean selected;
    private short position;
    private String userId;

    public SportCountDomain() {
    }

    /**
     * Arguments run in field order, count first and userId last. position is a short, so an int
     * literal needs a cast, as in (short) 2.
     */
    public SportCountDomain(long count, int type, String value, boolean selected, short position, String userId) {
        this.count = count;
        this.type = type;
        this.value = value;
        this.selected = selected;
        this.position = position;
        this.userId = userId;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Named get rather than is, but it returns the boolean field unchanged.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public short getPosition() {
        return position;
    }

    public void setPosition(short position) {
        this.position = position;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
