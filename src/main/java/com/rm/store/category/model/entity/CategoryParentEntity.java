package com.rm.store.category.model.entity;

import java.util.List;

/**
 * The category page: the titles of the left column and the categories they lead to.
 */
public class CategoryParentEntity {
    public List<CategoryTitleEntity> titles;
    public List<CategoryEntity> entities;
}
