package com.rm.store.common.entity;

import com.rm.store.user.model.entity.RecommendItemProductEntity;

/**
 * A row of the recommend list: a title row (type 2) or a row of up to two products (type 3).
 */
public class RecommendEntity {
    public int type;
    public RecommendItemProductEntity leftRecommendData;
    public RecommendItemProductEntity rightRecommendData;
}
