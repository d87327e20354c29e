/*
 * Holds one album item passed in at construction.
 */
package com.lanmenix.iot.camera.activity.main.album;

public class AlbumEvent {
    private AlbumDataBean.AlbumBean bean;
    public AlbumEvent(AlbumDataBean.AlbumBean bean) {
        this.bean = bean;
    }
}
