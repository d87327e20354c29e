package com.lanmenix.iot.common.model.dials;

import android.graphics.Bitmap;

import java.util.List;

/**
 * One dial of a dial list as a device screen shows and sends it: its server id and name, the
 * texts and picture, the local file it is kept in, its size and downloads, whether it is the
 * current face or already on the device, and for a picture dial the bitmaps to send (not
 * serialized). mTargetFace is the device face it replaces; a static face keeps its own slots.
 */
public class ServerFace extends DiaStyleModel {
    public int id;
    public String name;
    public String description;
    public String imageUrl;
    public String linkUrl;
    public String filePath;
    public int size;
    public int downloadCount;
    public boolean isCurrentDial;
    public boolean isDeviceHas;
    private boolean staticDeviceFace;
    private ServerFaceBean mTargetFace;
    private transient List<Bitmap> bitmaps;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isStaticDeviceFace() {
        return staticDeviceFace;
    }

    public void setStaticDeviceFace(boolean staticDeviceFace) {
        this.staticDeviceFace = staticDeviceFace;
    }

    public ServerFaceBean getmTargetFace() {
        return mTargetFace;
    }

    public void setmTargetFace(ServerFaceBean mTargetFace) {
        this.mTargetFace = mTargetFace;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public String toString() {
        return "ServerFace{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", filePath='" + filePath + '\'' +
                ", size=" + size +
                ", isCurrentDial=" + isCurrentDial +
                ", isDeviceHas=" + isDeviceHas +
                ", staticDeviceFace=" + staticDeviceFace +
                '}';
    }
}
