/*
 * Immutable message carrying the name of a database table, set once at construction.
 */
package com.lanmenix.iot.common.db.data;

public class DataBaseChangeMessage {
    private final String tableName;

    public DataBaseChangeMessage(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

}
