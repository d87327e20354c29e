/*
 * A product detail section that carries a title string.
 */
package com.rm.store.buy.model.entity;

public class ProductDetailSectionTitleEntity extends ProductDetailSectionEntity {

    public String title = "";

}
