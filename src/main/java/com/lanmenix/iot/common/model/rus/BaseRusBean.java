package com.lanmenix.iot.common.model.rus;

/**
 * @param <T> product attribute config
 * @param <Q> android config
 * @param <R> ios config
 */
public class BaseRusBean<T, Q, R> {

    /**
     * 是否允许上传日志，默认为 -1
     */
    public int canUploadLog = -1;

    /**
     * Any of these may be null after parsing; HeadsetRusConfig.isValid requires productAttr and
     * androidConfig but never checks iosConfig.
     */
    public T productAttr;
    public Q androidConfig;
    public R iosConfig;

}
