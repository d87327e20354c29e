/*
 * Tree node for TLV data that holds its own TLV units and its nested child structures as public
 * mutable lists.
 */
package com.lanmenix.iot.headset.tl.internal.message.tlv;

import java.util.ArrayList;
import java.util.List;

/**
 * TLV组件的结构体。
 * 结构分类:
 * - 自身的数据单元;
 * - 子结构体
 */
public class TLVStruct {

    public List<TLV> tlvs;

    public List<TLVStruct> children;

    {
        // The instance initializer runs for every constructor, so both lists start empty and never
        // null.
        tlvs = new ArrayList<>();
        children = new ArrayList<>();
    }

}
