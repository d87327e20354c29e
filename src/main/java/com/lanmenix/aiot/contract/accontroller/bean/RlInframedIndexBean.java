/*
 * Bean holding one infrared index name, delivered in lists by IInframedManager.queryInframedIndex.
 */
package com.lanmenix.aiot.contract.accontroller.bean;

public class RlInframedIndexBean {

    private String indexName;

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }
}
