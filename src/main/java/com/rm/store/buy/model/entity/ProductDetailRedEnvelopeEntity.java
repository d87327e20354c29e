/*
 * Describes a red-envelope activity. Its two style fields hold JSON text that is parsed into style
 * objects on first access and cached. isShowing decides from the TimeManager clock whether the
 * envelope is currently available.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.common.other.TimeManager;

import java.util.HashMap;

public class ProductDetailRedEnvelopeEntity {

    /**
     * 活动ID
     */
    public String actCode = "";

    /**
     * 活动名称
     */
    public String actName = "";

    /**
     * 红包风格资源
     */
    public String redEnvelopeStyle = "";

    /**
     * 领取风格资源
     */
    public String receiveStyle = "";

    /**
     * 活动红包类型
     */
    public byte redEnvelopeStyleType;

    /**
     * 红包领取 风格类型
     */
    public int resourceOne;

    /**
     * 红包开启 风格类型
     */
    public int resourceTwo;

    /**
     * 开始时间
     */
    public long startTime;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * 红包样式 缓存
     */
    private ProductDetailRedEnvelopeStyleEntity styleEntity;

    /**
     * 领取样式 缓存
     */
    private ProductDetailRedEnvelopeReceiveStyleEntity receiveStyleEntity;

    /**
     * Empty style JSON yields null and nothing is cached. Otherwise the parsed object is stored on
     * first call and returned afterwards, even if redEnvelopeStyle is changed later.
     */
    public ProductDetailRedEnvelopeStyleEntity getStyleEntity() {
        if (TextUtils.isEmpty(redEnvelopeStyle)) {
            return null;
        }
        if (styleEntity == null) {
            styleEntity = JsonConvert.fromJson(redEnvelopeStyle, ProductDetailRedEnvelopeStyleEntity.class);
        }
        return styleEntity;
    }

    public ProductDetailRedEnvelopeReceiveStyleEntity getReceiveStyleEntity() {
        if (TextUtils.isEmpty(receiveStyle)) {
            return null;
        }
        // Parsed at most once while parsing succeeds; a null parse result is retried on the next
        // call.
        if (receiveStyleEntity == null) {
            receiveStyleEntity = JsonConvert.fromJson(receiveStyle, ProductDetailRedEnvelopeReceiveStyleEntity.class);
        }
        return receiveStyleEntity;
    }

    /**
     * 是否展示领取
     */
    public boolean isShowing() {
        long currentTime = TimeManager.getInstance().getCurrentTime();
        // The window is half-open: with startTime 1000 and endTime 2000, time 1000 shows and time
        // 2000 does not.
        return currentTime >= startTime && currentTime < endTime;
    }

    /**
     * 是否限制浏览
     */
    public byte limitBrowse;

    /**
     * 本地链接
     */
    public HashMap<String, String> localUrl;
}
