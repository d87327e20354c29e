/*
 * Maps per-colour image and 3D model entries to URLs or file paths, using keys built from a
 * prefix, a colour id and a position. Callers store entries with putImgUrl under keys made by the
 * static key builders. Each getter rebuilds the same key for the requested colour and reads it
 * back, so a colour or position that was never stored returns null. The backing map is a
 * ConcurrentHashMap and the identifier list is a CopyOnWriteArrayList, so either can be read while
 * another thread writes.
 */
package com.lanmenix.iot.common.model.rus.headset;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeadsetRusImg {

    public @interface Color {
        int UNKNOWN = 0;
        int WHITE = 1;
        int BLACK = 2;
        int GREEN = 3;
        int RED = 4;
        int BLUE = 5;
        int GREY = 6;
        int PAPER_WHITE = 7;
        int YELLOW = 8;
        int ORANGE = 9;
        int PURPLE = 10;
        int GOLDEN = 11;
    }

    public @interface Type {
        String DISCONNECT = "disconnect";
        String BOX = "box";
        String DEVICE = "device";
        String LEFT = "left";
        String RIGHT = "right";
        String ONE_SPACE = "OneSpace";
        String HEAR_ID_PROCESSING = "hearIdProcessing";
    }

    private static final String IMG_SEPARATOR = "_";
    private static final String IMG_PREFIX = "img_";
    private static final String MODEL_URL_PREFIX = "model_";
    private static final String MODEL_FILE_PATH_PREFIX = "modelFilePath_";


    /**
     * ConcurrentHashMap rejects null keys and values, so calling putImgUrl with a null imageUrl
     * throws NullPointerException rather than clearing an entry.
     */
    private final Map<String, String> imgMap = new ConcurrentHashMap<>();

    /**
     * 图片对应的颜色标识
     * @see Color
     */
    public List<String> imgIdentifiers = new CopyOnWriteArrayList<>();


    /**
     * 将 key 格式的字符串和图片 url 对应键值对存入 Map
     *
     * @param key      格式为 img_[colorId]_[position]，如 img_1_left 表示白色的左耳图片对应的 key
     * @param imageUrl 图片 url
     * @return 返回与 key 关联的前值
     */
    public String putImgUrl(String key, String imageUrl) {
        // Returns the URL stored earlier under key, or null when the key is new. The key must
        // match a builder's format for any getter to find it; for example, getLeftImgKey(1) yields
        // img_1_left.
        return imgMap.put(key, imageUrl);
    }


    /**
     * @return 根据颜色 ID 获取相应颜色左耳的图片链接
     */
    public String getLeftImgUrl(int colorIdentifier) {
        return imgMap.get(getLeftImgKey(colorIdentifier));
    }

    /**
     * @return 根据颜色 ID 获取相应颜色右耳的图片链接
     */
    public String getRightImgUrl(int colorIdentifier) {
        return imgMap.get(getRightImgKey(colorIdentifier));
    }

    /**
     * @return 根据颜色 ID 获取相应颜色两个耳机在盒内的图片链接
     */
    public String getOneSpaceImgUrl(int colorIdentifier) {
        return imgMap.get(getOneSpaceImgKey(colorIdentifier));
    }

    /**
     * @return 根据颜色 ID 获取相应颜色空盒的图片链接
     */
    public String getBoxImgUrl(int colorIdentifier) {
        return imgMap.get(getBoxImgKey(colorIdentifier));
    }

    /**
     * 获取相应颜色断开连接的图片链接，如果为空，返回相应颜色空盒的链接
     */
    public String getDisconnectImgUrl(int colorIdentifier) {
        // An empty string also counts as missing, so a blank disconnect entry falls back to the
        // box image; the result is still null when neither entry exists.
        String disconnectUrl = imgMap.get(getDisconnectImgKey(colorIdentifier));
        if (TextUtils.isEmpty(disconnectUrl)) {
            disconnectUrl = getBoxImgUrl(colorIdentifier);
        }
        return disconnectUrl;
    }

    /**
     * @return 根据颜色 ID 获取带两个耳机的主图
     */
    public String getDeviceImgUrl(int colorIdentifier) {
        return imgMap.get(getDeviceImgKey(colorIdentifier));
    }

    /**
     * @return 根据颜色 ID 获取耳性检测中图片的链接
     */
    public String getHearIdProcessingImgUrl(int colorIdentifier) {
        return imgMap.get(getHearIdProcessingImgKey(colorIdentifier));
    }

    /**
     * @return 根据颜色 ID 获取相应颜色 3D 模型文件路径
     */
    public String getModelFilePath(int colorIdentifier) {
        return imgMap.get(getModelFilePathKey(colorIdentifier));
    }

    /**
     * @return 根据颜色 ID 获取相应颜色 3D 模型的 url 链接
     */
    public String getModelFileUrl(int colorIdentifier) {
        return imgMap.get(getModelUrlKey(colorIdentifier));
    }

    /**
     * 颜色前缀，使用颜色 ID
     */
    public static String getModelFilePathKey(int colorPrefix) {
        // Uses its own prefix with the device position, so colour 2 gives modelFilePath_2_device
        // and never collides with the main image key img_2_device.
        return MODEL_FILE_PATH_PREFIX + colorPrefix + IMG_SEPARATOR + Type.DEVICE;
    }

    public static String getModelUrlKey(int colorPrefix) {
        // For example, colour 2 gives model_2_device, which is separate from both the file path
        // key and the image key of the same colour.
        return MODEL_URL_PREFIX + colorPrefix + IMG_SEPARATOR + Type.DEVICE;
    }

    public static String getDisconnectImgKey(int colorPrefix) {
        // Every img_ key is IMG_PREFIX, then the colour id, the separator and a Type value;
        // getDisconnectImgKey(5) is img_5_disconnect. Ids outside Color still produce a key, which
        // is simply absent from the map.
        return IMG_PREFIX + colorPrefix + IMG_SEPARATOR + Type.DISCONNECT;
    }

    public static String getBoxImgKey(int colorPrefix) {
        return IMG_PREFIX + colorPrefix + IMG_SEPARATOR + Type.BOX;
    }

    public static String getLeftImgKey(int colorPrefix) {
        return IMG_PREFIX + colorPrefix + IMG_SEPARATOR + Type.LEFT;
    }

    public static String getRightImgKey(int colorPrefix) {
        return IMG_PREFIX + colorPrefix + IMG_SEPARATOR + Type.RIGHT;
    }

    public static String getOneSpaceImgKey(int colorPrefix) {
        return IMG_PREFIX + colorPrefix + IMG_SEPARATOR + Type.ONE_SPACE;
    }

    public static String getHearIdProcessingImgKey(int colorPrefix) {
        return IMG_PREFIX + colorPrefix + IMG_SEPARATOR + Type.HEAR_ID_PROCESSING;
    }

    public static String getDeviceImgKey(int colorPrefix) {
        return IMG_PREFIX + colorPrefix + IMG_SEPARATOR + Type.DEVICE;
    }

    @Override
    public String toString() {
        return "HeadsetRusImg{" +
                "imgMap=" + imgMap +
                ", imgIdentifiers=" + imgIdentifiers +
                '}';
    }
}
