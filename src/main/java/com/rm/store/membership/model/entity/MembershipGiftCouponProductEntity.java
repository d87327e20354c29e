package com.rm.store.membership.model.entity;

import java.util.List;

/**
 * A product of a membership gift coupon.
 */
public class MembershipGiftCouponProductEntity {
}
