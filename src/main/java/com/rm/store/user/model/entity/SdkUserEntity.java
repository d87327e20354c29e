/*
 * Holds a user's id, name and avatar with integer counters for integral, coupons, and unpaid,
 * shipping and unreviewed totals.
 */
package com.rm.store.user.model.entity;

public class SdkUserEntity {
    public String userId = "";
    public String uniqueNo = "";
    public String userName = "";
    public String avatarUrl = "";
    public int availableIntegral;
    public int availableCouponCount;
    public int unpaidTotal;
    public int shippingTotal;
    public int unReviewsTotal;
}
