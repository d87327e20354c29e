/*
 * Request body for one product search page: keywords, sort label and direction, filter groups and
 * paging.
 */
package com.rm.store.search.model.entity;

import java.util.List;

public class SearchPostEntity {

    public String keyWords = "";
    public int labelType;
    public int sortType;
    public List<SearchCategoryLabelEntity> categoryParams;
    public int pageNum;
    public int pageSize;

}
