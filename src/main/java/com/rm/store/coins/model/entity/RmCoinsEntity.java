package com.rm.store.coins.model.entity;

/**
 * A block of the coins page, named by tabCode (topBanner, useCoins, getCoins, coupons,
 * supermarket). content holds the block's items as JSON; common its banner image and size.
 */
public class RmCoinsEntity {
    public String tabCode = "";
    public String content = "";
    public Common common;

    public static class Common {
        public String titleImg = "";
        public float imageWidth;
        public float imageHeight;
        public boolean checkMore;
    }
}
