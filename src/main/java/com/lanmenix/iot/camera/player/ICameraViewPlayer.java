/*
 * Combines the monitor and playback contracts and adds image display, encrypted image loading and
 * error codes.
 */
package com.lanmenix.iot.camera.player;

import androidx.core.util.Consumer;

public interface ICameraViewPlayer extends ICameraMonitorPlayer, ICameraPlaybackPlayer {

    void showImage(String path);

    void showImageBytes(String path, byte[] bytes);

    void decryptAndShow(String url, byte[] secretKey, String fileName,
                        Consumer<Boolean> onComplete);

    void showErrorCode(int code);
}
