/*
 * Enumerates the search sort options, each carrying an integer code; SearchPresent maps them to
 * request fields.
 */
package com.rm.store.search.model.entity;

public enum SearchSortType {
    ALL(1),//综合
    Latest(2),//最新
    PriceASC(3),//价格从低到高
    PriceDESC(4),//价格从高到低
    Sale(5),//销量高到低
    Filter(6),;//筛选

    private int searchType;

    SearchSortType(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchType() {
        return searchType;
    }
}
