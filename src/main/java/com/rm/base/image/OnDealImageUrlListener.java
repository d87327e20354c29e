package com.rm.base.image;

/**
 * 处理图片地址
 */
public interface OnDealImageUrlListener {

    /**
     * 处理地址
     *
     * @param url
     * @return
     */
    String dealUrl(String url);
}
