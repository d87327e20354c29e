/*
 * Paging counters of the discover list, with a check for whether another page follows.
 */
package com.rm.store.discover.model.entity;

/**
 * One page of discover posts.
 */
public class DiscoverPageEntity {
    public int currentPage;
    public int pageSize;
    public int total;

    /**
     * Example: page 2 of size 10 with total 25 gives 20 < 25, true; page 3 gives 30 < 25, false.
     */
    public boolean hasNextPage() {
        return currentPage * pageSize < total;
    }
}
