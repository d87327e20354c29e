package com.prinono.app.comm.lib.model;

/**
 * One entry of the "Presenters" array in the main board's config.json: the id a card is
 * registered under and the class that is created for it.
 */
public class CardMappingModel extends Model {

    private String id;

    private String clazz;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }
}
