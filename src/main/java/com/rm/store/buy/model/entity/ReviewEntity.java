package com.rm.store.buy.model.entity;

import com.rm.store.common.entity.RmStoreCommonJumpEntity;

/**
 * A review card on the product page: title, text and picture, and where a tap leads.
 */
public class ReviewEntity extends RmStoreCommonJumpEntity {
    public String title = "";
    public String desc = "";

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }
}
