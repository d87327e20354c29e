package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * One line of a SKU description popup.
 */
public class SkuDescriptionPopupDetailItemEntity {
    public String spec = "";
    public String specDes = "";
}
