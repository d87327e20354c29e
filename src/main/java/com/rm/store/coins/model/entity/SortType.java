/*
 * Sort options for coin-store lists, each holding an int code from 0 to 4 that getType returns.
 */
package com.rm.store.coins.model.entity;

/**
 * 排序类型
 */
public enum SortType {
    DEFAULT(0),
    PriceASC(1),//从低到高
    PriceDESC(2),//从高到低

    CoinASC(3),//从低到高

    CoinDESC(4);//从高到低
    private int type;

    SortType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
