package com.rm.store.toybrick.model.entity;

import java.util.HashMap;
import java.util.List;

/**
 * The module list of a decoration page.
 */
public class ToyBrickModuleListEntity {
    public String content = "";
    public int moduleType;
    public HashMap<String,ToyBrickCommonProductEntity> productExtraMap;
    public HashMap<String, ToyBrickCommonCouponEntity> prizeExtraMap;
}
