/*
 * A product detail section that carries an image address.
 */
package com.rm.store.buy.model.entity;

public class ProductDetailSectionImageEntity extends ProductDetailSectionEntity {

    // 图片地址
    public String image = "";

}
