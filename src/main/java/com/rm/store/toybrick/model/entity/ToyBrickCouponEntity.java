package com.rm.store.toybrick.model.entity;

import java.util.List;

/**
 * A coupon of a decoration page coupon block.
 */
public class ToyBrickCouponEntity {
    public List<ToyBrickCommonCouponEntity> item_list;
    public String prizeExtraMap = "";
    public int style;
    public int moduleType;
    public String type = "";
    public String background_color = "";
    public String id = "";
    public ToyBrickCommonCouponEntity localCouponEntity;
    public String backgroundColorWithDefaultF4 = "";

    public String getBackgroundColorWithDefaultF4() {
        return backgroundColorWithDefaultF4;
    }
}
