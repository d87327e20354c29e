/*
 * Holds one dial category as plain state: numeric id, name, language, a dial count and the list of
 * dials. The setters store values without checks, and nothing ties quantity to faceList, so the
 * count and the list size can differ.
 */
package com.lanmenix.iot.common.model.dials;

import java.io.Serializable;
import java.util.List;

/**
 * A dial category of the online dial store: its id, name and language, how many dials it has and
 * the dials loaded so far.
 */
public class ServerFaceListBean implements Serializable {
    /**
     * The fixed serialVersionUID lets serialized objects still load after compatible field
     * changes; changing this number makes older streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String language;
    private int quantity;
    private List<ServerFaceBean> faceList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's edits change this bean; it
     * is null until setFaceList runs.
     */
    public List<ServerFaceBean> getFaceList() {
        return faceList;
    }

    public void setFaceList(List<ServerFaceBean> faceList) {
        this.faceList = faceList;
    }

    @Override
    public String toString() {
        return "ServerFaceListBean{" +
                "id=" + id +
                ", name=" + name +
                ", language=" + language +
                ", quantity=" + quantity +
                ", faceList=" + faceList +
                '}';
    }
}
