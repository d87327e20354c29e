package com.rm.store.toybrick.model.entity;

import com.rm.store.common.entity.RmStoreCommonJumpEntity;

/**
 * One picture of a decoration image or entrance module: its address, its size as designed, and
 * where a tap leads.
 */
public class ToyBrickCommonImageInfoEntity extends RmStoreCommonJumpEntity {
    public String image_url = "";
    public float width;
    public float height;
    public String title = "";
}
