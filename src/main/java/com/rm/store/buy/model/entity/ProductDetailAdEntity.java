/*
 * Holds the advertisement image and activity icon for a product detail page, with getters and
 * setters for both.
 */
package com.rm.store.buy.model.entity;

public class ProductDetailAdEntity {

    // 广告图
    public String adPic = "";

    // 活动icon
    public String activityPic = "";

    public String getAdPic() {
        return adPic;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public void setActivityPic(String activityPic) {
        this.activityPic = activityPic;
    }
}
