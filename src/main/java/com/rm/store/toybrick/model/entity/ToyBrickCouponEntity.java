package com.rm.store.toybrick.model.entity;

import java.util.HashMap;
import java.util.List;

/**
 * A coupon block of a decoration page: its coupons, style and the prize data that ties them to the page.
 */
public class ToyBrickCouponEntity extends ToyBrickEntity {
    public List<ToyBrickCommonCouponEntity> item_list;
    public HashMap<String, ToyBrickCommonCouponEntity> prizeExtraMap;
    public int style;
    public ToyBrickCommonCouponEntity localCouponEntity;
}
