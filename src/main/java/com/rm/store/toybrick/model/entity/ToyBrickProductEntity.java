/*
 * A product-group module: the parsed item list, an extra map keyed by String, a price-underline
 * flag and a locally supplied product entity.
 */
package com.rm.store.toybrick.model.entity;

import java.util.HashMap;
import java.util.List;

public class ToyBrickProductEntity extends ToyBrickEntity{
    public byte style;

    /**
     * 下面是多个商品组成的一个列表，里面的字段参考
     * ({@link ToyBrickCommonProductEntity})
     */
    public List<ToyBrickCommonProductEntity> item_list;

    public HashMap<String, ToyBrickCommonProductEntity> productExtraMap;

    // 显示价格下划线
    public boolean show_price_underline;

    // 不是mobile返回的实体
    public ToyBrickCommonProductEntity localProductEntity;
}
