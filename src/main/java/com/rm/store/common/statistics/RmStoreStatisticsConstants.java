/*
 * Groups statistics constants by store module as nested static classes, one per area such as home,
 * search, cart, product detail, pay, orders, reviews and Pid. Each nested class is empty as shown,
 * so the file holds no values yet, and a new constant belongs in the class of its module.
 */
package com.rm.store.common.statistics;

/**
 * @Description 商城供应用统计使用常量类
 */
public class RmStoreStatisticsConstants {

    /**
     * 公共模块
     */
    public static class Common {

    }

    /**
     * 网络模块
     */
    public static class Network {

    }

    /**
     * 启动模块
     */
    public static class Start {

    }

    /**
     * 首页模块
     */
    public static class Home {

    }

    /**
     * 搜索模块
     */
    public static class Search {

    }


    /**
     * 购物车模块
     */
    public static class Cart {

    }

    /**
     * 商品详情页模块
     */
    public static class ProductDetail {

    }

    /**
     * 下单模块
     */
    public static class PlaceOrder {

    }

    /**
     * 支付模块
     */
    public static class Pay {

    }

    /**
     * 消息模块
     */
    public static class Message {

    }

    /**
     * 我的订单模块
     */
    public static class MyOrder {

    }

    /**
     * 客服模块
     */
    public static class Service {

    }

    /**
     * 积分模块
     */
    public static class Coins {

    }

    /**
     * 评论模块
     */
    public static class Reviews {

    }

    /**
     * Pid is kept as it stands; like its siblings it declares no members.
     */
    public static class Pid {

    }

}
