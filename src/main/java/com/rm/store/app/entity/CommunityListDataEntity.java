/*
 * Paging data for a community list; hasNextPage is true while currentPage is below totalPages, so
 * page 3 of 3 gives false.
 */
package com.rm.store.app.entity;

/**
 * 社区.列表数据对象
 */
public class CommunityListDataEntity {
    public int totalElements;

    public int totalPages;

    public int currentPage;

    public int size;

    public boolean isFirst;

    public boolean isLast;

    /**
     * 是否有下一页
     *
     * @return
     */
    public boolean hasNextPage() {
        return currentPage < totalPages;
    }
}
