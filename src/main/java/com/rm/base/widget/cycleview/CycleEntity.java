/*
 * A parcelable carousel item holding an id, an image, a media type, a video URL and a selection
 * flag. The type decides how the item is shown: isImageType is true for 0 and 2 and isVideoType
 * for 1, so any other value is neither.
 */
package com.rm.base.widget.cycleview;

import android.os.Parcel;
import android.os.Parcelable;

public class CycleEntity implements Parcelable {

    public String id = "";
    public String image = "";
    /**
     * 广告图片类型。0：图片，1：视频 2：外部动图
     */
    public int type = 0;

    public String videoURL = "";

    public boolean isSelected;

    public CycleEntity() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every field after it.
     */
    public CycleEntity(Parcel in) {
        id = in.readString();
        image = in.readString();
        type = in.readInt();
        videoURL = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<CycleEntity> CREATOR = new Creator<CycleEntity>() {
        @Override
        public CycleEntity createFromParcel(Parcel in) {
            return new CycleEntity(in);
        }

        @Override
        public CycleEntity[] newArray(int size) {
            return new CycleEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(image);
        dest.writeInt(type);
        dest.writeString(videoURL);
        // The write order here must stay in step with the Parcel constructor above.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public String getImage() {
        return image;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public boolean isImageType() {
        return type == 0 || type == 2;
    }

    public boolean isVideoType() {
        return type == 1;
    }

}
