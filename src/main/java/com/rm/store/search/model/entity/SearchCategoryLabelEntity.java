/*
 * Holds one filter label group; SearchPresent drops groups whose item-type list and value list
 * differ in length.
 */
package com.rm.store.search.model.entity;

import java.util.List;

public class SearchCategoryLabelEntity {
    public String title;
    public List<String> categoryValue;
    public int categoryType;
    public List<Integer> categoryItemType;
}
