/*
 * One home page section: its UI config, its tab, and a raw content string whose meaning depends on
 * styleType.
 */
package com.rm.store.home.model.entity;

public class HomeItemEntity {

    public HomeItemUiConfigEntity common;

    public String tabCode = "";// 接口返回 - 注意与tabCodePosition区分

    public int tabCodePosition;// 上层赋值 - 对应tab的位置，方便知道tabCode是哪个

    public HomeTabItemEntity tabItemEntity;//tab级别元素 - 如果为分类列表将为空

    public String content;// 资源区域内容，含义随styleType变化

    public int styleType;

}
