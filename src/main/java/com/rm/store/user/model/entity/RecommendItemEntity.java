/*
 * Holds a named group of recommended products; config starts as an empty list rather than null.
 */
package com.rm.store.user.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表基础实体.
 */
public class RecommendItemEntity {
    public String dictName = "";
    public List<RecommendItemProductEntity> config = new ArrayList<>();
}
