package com.rm.store.membership.model.entity;

import com.rm.store.coins.model.entity.CoinStoreEntity;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.coupons.model.entity.CouponsCenterEntity;

import java.util.List;

/**
 * A row of the membership page. adapterType picks the row: 1 is the page head (member info,
 * entrances, coupons, coin store and weekly tasks), the others are recommended products.
 */
public class MembershipEntity extends RecommendEntity {
    public MembershipHeaderEntity headerEntity;
    public MembershipCommonEntranceEntity commonEntranceEntity;
    public List<CouponsCenterEntity> couponsList;
    public List<CoinStoreEntity> storeList;
    public MembershipTaskMessageEntity taskMessageEntity;
}
