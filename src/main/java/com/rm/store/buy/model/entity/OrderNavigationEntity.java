/*
 * Describes one tab in the order-detail navigation: its name, whether it is selected, a time value
 * and the timer kind listed on type.
 */
package com.rm.store.buy.model.entity;

public class OrderNavigationEntity {

    public String    name = "";
    public boolean   isSelect;
    public long      time;
    // 计时器类型 1 尾款待支付倒计时 2 定金待支付倒计时 3 尾款未支付固定时间
    public int       type;

    public OrderNavigationEntity(){

    }

    public OrderNavigationEntity(String tabName, long tabTime, int tabType, boolean isSelectStr) {
        name = tabName;
        time = tabTime;
        isSelect = isSelectStr;
        type = tabType;
    }
}
