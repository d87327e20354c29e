/*
 * Holds a province or city as an id and a name with child entries in sub, and defines equality on
 * id and name only.
 */
package com.rm.store.user.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份/城市基础信息.
 */
public class ProvinceCityEntity {
    public int id;
    public String name = "";
    public List<ProvinceCityEntity> sub = new ArrayList<>();

    public ProvinceCityEntity() {
    }

    public ProvinceCityEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The sub list is ignored, so entries with the same id and name are equal whatever their
     * children; a null name equals only another null name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }

        if (!(o instanceof ProvinceCityEntity)) { return false; }

        ProvinceCityEntity that = (ProvinceCityEntity) o;

        if (id != that.id) { return false; }
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        // Example: id 5 with a null name hashes to 31 * 5 + 0 = 155, which agrees with equals
        // because both use only id and name.
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

}
