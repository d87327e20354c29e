package com.rm.store.toybrick.model.entity;

import java.util.List;

public class ToyBrickImageEntity extends ToyBrickEntity{
    /**
     * 单图效果 1：铺满屏幕，2：带左右间距
     * 轮播图 1：单图，2：三图 A，3：三图 B，4：多图
     */
    public byte style;
    // 是否浮动到底部
    public boolean is_bottom_float;

    /**
     * 下面是多个图文组成的一个列表，里面的字段参考
     * ({@link ToyBrickCommonImageInfoEntity})
     */
    public List<ToyBrickCommonImageInfoEntity> item_list;
}
