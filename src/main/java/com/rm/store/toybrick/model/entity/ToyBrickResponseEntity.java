/*
 * Top-level page result: module entities, a module list, page settings and the top bar.
 */
package com.rm.store.toybrick.model.entity;

import java.util.List;

/**
 * 楼层内容
 * 有多个 entity  然后里面分为不同的部分
 */
public class ToyBrickResponseEntity {
    public List<ToyBrickEntity> entities;

    public List<ToyBrickModuleListEntity> moduleList;

    public ToyBrickPageConfigEntity pageConfig;

    // 顶部的标题栏  单独放出来
    public ToyBrickEntity topBarEntity;
}
