package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * A spec of a SKU in a list.
 */
public class SkuListSpecsEntity {
    public String title = "";
    public String content = "";
}
