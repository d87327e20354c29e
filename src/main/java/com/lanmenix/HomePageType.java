/*
 * Lists the three home page kinds: main, shop and user.
 */
package com.lanmenix;

public enum HomePageType {

    /**
     * 主页面
     */
    MAIN,
    /**
     * 商城页面
     */
    SHOP,

    /**
     * 用户页面
     */
    USER;
}
