package com.rm.store.app.data;

/**
 * describe:请求静态变量
 */
public class StoreDataConstants {

    /**
     * 私有构造器
     */
    private StoreDataConstants() {
    }
}
