/*
 * Base type for product detail sections; viewType distinguishes title sections (TITLE) from image
 * sections (IMAGE).
 */
package com.rm.store.buy.model.entity;

public class ProductDetailSectionEntity {

    /**
     * 标题
     */
    public static final byte TITLE = 1;
    /**
     * 图片
     */
    public static final byte IMAGE = 2;

    /**
     * 类型
     */
    public byte viewType;

}
