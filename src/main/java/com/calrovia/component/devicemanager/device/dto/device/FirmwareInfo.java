/*
 * Holds one firmware offer (version, description, whether it is forced, file URL) and moves it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the four fields in the same order, since a Parcel is read back positionally.
 */
package com.calrovia.component.devicemanager.device.dto.device;

import android.os.Parcel;
import android.os.Parcelable;

/** The newest firmware that the vendor server offers for a scale. */
public class FirmwareInfo implements Parcelable {
    private String version;
    private String description;
    private boolean forced;
    private String fileUrl;

    public FirmwareInfo() {
    }

    /**
     * Reads version, description, forced and fileUrl in exactly the order writeToParcel writes
     * them; changing one side without the other would shift every field after it.
     */
    protected FirmwareInfo(Parcel in) {
        version = in.readString();
        description = in.readString();
        // The boolean travels as one byte, any nonzero value reading back as true.
        forced = in.readByte() != 0;
        fileUrl = in.readString();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are in the parceled data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(description);
        dest.writeByte((byte) (forced ? 1 : 0));
        dest.writeString(fileUrl);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild FirmwareInfo objects and arrays
     * from a Parcel.
     */
    public static final Creator<FirmwareInfo> CREATOR = new Creator<FirmwareInfo>() {
        @Override
        public FirmwareInfo createFromParcel(Parcel in) {
            return new FirmwareInfo(in);
        }

        @Override
        public FirmwareInfo[] newArray(int size) {
            return new FirmwareInfo[size];
        }
    };
}
