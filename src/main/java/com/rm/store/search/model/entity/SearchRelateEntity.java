/*
 * Holds one suggested related word, with a product id and a match score.
 */
package com.rm.store.search.model.entity;

public class SearchRelateEntity {
    public String relatedWords;
    public String spuId;
    public float accordance;
}
