/*
 * Paging data for store lists, with records kept as an unparsed string.
 */
package com.rm.store.app.entity;

/**
 * 商城.列表数据对象
 */
public class StoreListDataEntity {
    public int pageNum;

    public int pageSize;

    public String records = "";

    public int recordTotal;

    /**
     * 是否有下一页
     *
     * @return
     */
    public boolean hasNextPage() {
        // Example: page 2 of size 10 covers 20 records, and 20 < 25, so true.
        return pageNum * pageSize < recordTotal;
    }
}
