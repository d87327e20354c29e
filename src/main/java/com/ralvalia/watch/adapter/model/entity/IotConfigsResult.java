package com.ralvalia.watch.adapter.model.entity;

import java.util.List;

/**
 * The watch's answer to a multi-device IoT push: the indexes it took.
 */
public class IotConfigsResult {
    private List<Integer> indexList;

    public List<Integer> getIndexList() {
        return indexList;
    }

    public void setIndexList(List<Integer> indexList) {
        this.indexList = indexList;
    }
}
