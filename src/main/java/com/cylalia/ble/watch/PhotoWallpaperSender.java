/*
 * Sends a photo-wallpaper setting to the watch by serialising the parameters to JSON, encoding the
 * text to bytes, and sending that payload with the code 5036.
 */
package com.cylalia.ble.watch;

import com.cylalia.ble.common.ByteUtils2;
import com.cylalia.ble.common.JsonUtils2;
import com.cylalia.ble.protocol.handler.BleProtocolSender;
import com.cylalia.ble.watch.model.PhotoWallpaperOperation;

/**
 * 照片墙纸指令发送
 */
public class PhotoWallpaperSender {

    /**
     * 发送照片墙纸指令
     */
    public static void sendPhotoWallpaper(PhotoWallpaperOperation.SetParams params) {
        BleProtocolSender.sendPayload(
                ByteUtils2.encode(JsonUtils2.toJson(params)),
                5036
        );
    }
}
