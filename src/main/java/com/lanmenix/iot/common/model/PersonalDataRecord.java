package com.lanmenix.iot.common.model;

import java.io.Serializable;

/**
 * How often one kind of personal data was accessed in a period, as the server counts it: the kind,
 * the count and the detail text to show.
 */
public class PersonalDataRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private int num;
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PersonalDataRecord{" +
                "type=" + type +
                ", num=" + num +
                ", data=" + data +
                '}';
    }
}
