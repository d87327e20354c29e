package com.heytap.weather.vo.weather5;

import java.io.Serializable;

/** An entry of a location file's index: the key where a range starts (st) and the city id it maps to. */
public class IDPosition implements Serializable {

    private int id;
    private int st;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }
}
