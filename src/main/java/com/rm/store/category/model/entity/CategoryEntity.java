/*
 * Data holders for category tabs parsed from JSON. Each CategoryEntity has a CommonBean of menu
 * settings and ContentBean sections that hold ItemsBean products. The server fills content and
 * items, and showContent and showItems later receive filtered subsets. The item methods choose the
 * displayed price and whether extra prices apply.
 */
package com.rm.store.category.model.entity;

import java.util.List;

/**
 * 商城分类实体
 */
public class CategoryEntity {
    public List<ContentBean> content;
    /**
     * Null until filled; the presenter sets it to the sections whose items list is non-empty.
     */
    public List<ContentBean> showContent;

    public int postion;
    public CommonBean common;
    public String tabCode = "";

    public static class CommonBean {
        public boolean inputVisible;

        public int menuRedirectType;

        public String menuTitle = "";
        public String menuLink = "";
        public String name = "";
        public String inputValue = "";
        public String showStatus = "";
        public String menuImage = "";
        public String redirectType = "";
        public String resource = "";
        public String defaultSkuId = "";//默认的skuid
        public String menuDes = "";
        public String menuIcon = "";
        public String menuResource = "";
        public String menuProductId = "";
        public String menuProductName = "";
        public String menuProductCategoryCode = "";
        public String menuSkuId = "";
        public String menuSkuName = "";


        public String menuStaticExtra = "";

        /**
         * Returns menuSkuId when menuRedirectType is 3, and menuStaticExtra for every other value,
         * including the default 0.
         */
        public String getMenuExtra() {
            if (menuRedirectType == 3) {
                return menuSkuId;
            }
            return menuStaticExtra;
        }
    }

    public static class ContentBean {
        public String subTitle = "";

        public List<ItemsBean> items;
        public List<ItemsBean> showItems;
        public static class ItemsBean {
            public String mainImage = "";
            public String skuId = "";
            public String showStatus = "";
            public String productName = "";
            public String shortDesc = "";
            public boolean isActPrice;
            public int tagType = 0;
            public String tagImageUrl = "";
            public float nowPrice;
            public Float useCouponPrice;
            public  String resource;
            public float originPrice;

            /**
             * A coupon price wins only when present and positive: coupon 89 with nowPrice 99
             * returns 89, while a null or 0 coupon returns 99.
             */
            public float getPrice() {
                if (useCouponPrice != null && useCouponPrice > 0) {
                    return useCouponPrice;
                } else {
                    return nowPrice;
                }
            }

            /**
             * @return 是否有活动价格
             */
            public boolean hasActPrice(){
                // True for a coupon price that is present even when it is 0, a value that getPrice
                // ignores.
                return isActPrice || useCouponPrice != null;
            }
            /**
             * @return 是否有原价
             */
            public boolean hasOriginPrice(){
                // Compares against the price actually shown: originPrice 129 with getPrice 99
                // gives true, while originPrice 0 or equal to the shown price gives false.
                return originPrice != 0 && originPrice != getPrice();
            }
        }
    }
}
