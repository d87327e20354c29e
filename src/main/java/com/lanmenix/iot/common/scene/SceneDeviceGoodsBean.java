package com.lanmenix.iot.common.scene;

import java.io.Serializable;

/** A store product that a scene recommends for one device model, matched by deviceName. */
public class SceneDeviceGoodsBean implements Serializable {
    public String deviceName;
    public String spuId;
    public String skuId;
    public String url;
}
