/*
 * Holds one watch face record from a server listing: identity, category, template, download,
 * checksum and version fields layered on the inherited DiaStyleModel state. It is a Parcelable, so
 * it can cross process or component boundaries. writeToParcel writes the parent's data first and
 * then every local field in a fixed order, and the protected Parcel constructor reads them back in
 * exactly that order, so the two must always change together. Two nested Serializable records hold
 * template controls and template parameters, which travel inside the parcel as plain lists.
 * Selection is read and written through the inherited checked flag.
 */
package com.lanmenix.iot.common.model.dials;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ServerFaceBean extends DiaStyleModel implements Parcelable {

    private long id;
    private String name;
    private long typeId;
    private String typeName;
    private long categoryId;
    private long faceUserId;
    private long systemDialId;
    /**
     * Written to the parcel and printed by toString, but getSelected and setSelected never touch
     * it; within this class it is assigned only by the Parcel constructor.
     */
    private boolean selected;
    private boolean installed;
    private String categoryName;
    private long sequenceDeviceFace;
    private String backgroundUrl;
    private boolean newDeviceFace;
    /** A static (non-animated) face; the device keeps those in their own slots. */
    private boolean staticDeviceFace;
    private String description;
    private String linkUrl;
    /**
     * Boxed so that an absent size can be told apart from zero in the parcel; getSize maps null to
     * 0 for callers.
     */
    private Integer size;
    private String imageUrl;
    private long downloadCount;
    private long downloadedCount;
    private String md5;
    private String sha256;
    private String sha512;
    private String sha128;
    private boolean cusomized;
    private long templateId;
    private String templateName;
    private String appVersion;
    private String otaVersion;
    private String controlItems;

    public ServerFaceBean() {
    }


    public long getId() {
        return id;
    }

    /**
     * The field is a long but the setter takes an int and widens it, so a value set this way stays
     * within int range; setTypeId, setCategoryId, setSequenceDeviceFace, setTemplateId and the two
     * count setters do the same, while the Parcel constructor can restore any long.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getFaceUserId() {
        return faceUserId;
    }

    public void setFaceUserId(long faceUserId) {
        this.faceUserId = faceUserId;
    }

    public long getSystemDialId() {
        return systemDialId;
    }

    public void setSystemDialId(long systemDialId) {
        this.systemDialId = systemDialId;
    }

    /**
     * Returns the parent's checked flag rather than the local selected field, so the answer
     * follows whatever DiaStyleModel holds.
     */
    public boolean getSelected() {
        return isChecked();
    }

    /**
     * Writes through to the parent's checked flag; the local selected field keeps its previous
     * value.
     */
    public void setSelected(boolean selected) {
        setChecked(selected);
    }

    public boolean getInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getSequenceDeviceFace() {
        return sequenceDeviceFace;
    }

    public void setSequenceDeviceFace(int sequenceDeviceFace) {
        this.sequenceDeviceFace = sequenceDeviceFace;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public boolean isNewDeviceFace() {
        return newDeviceFace;
    }

    public void setNewDeviceFace(boolean newDeviceFace) {
        this.newDeviceFace = newDeviceFace;
    }

    public boolean isStaticDeviceFace() {
        return staticDeviceFace;
    }

    public void setStaticDeviceFace(boolean staticDeviceFace) {
        this.staticDeviceFace = staticDeviceFace;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Widens the boxed Integer to long and turns a missing size into 0, e.g. null gives 0 and 2048
     * gives 2048, so callers never unbox null.
     */
    public long getSize() {
        return size == null ? 0 : size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public long getDownloadedCount() {
        return downloadedCount;
    }

    public void setDownloadedCount(int downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public String getSha512() {
        return sha512;
    }

    public void setSha512(String sha512) {
        this.sha512 = sha512;
    }

    public String getSha128() {
        return sha128;
    }

    public void setSha128(String sha128) {
        this.sha128 = sha128;
    }


    public boolean isCusomized() {
        return cusomized;
    }

    public void setCusomized(boolean cusomized) {
        this.cusomized = cusomized;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }


    /**
     * Null until set or read from a parcel; the setter stores the caller's list reference as
     * given, so later changes to that list show through here.
     */
    private List<DeviceFaceTemplateControl> deviceFaceTemplateControlList;

    public List<DeviceFaceTemplateControl> getDeviceFaceTemplateControlList() {
        return deviceFaceTemplateControlList;
    }

    public void setDeviceFaceTemplateControlList(List<DeviceFaceTemplateControl> deviceFaceTemplateControlList) {

        this.deviceFaceTemplateControlList = deviceFaceTemplateControlList;
    }

    /**
     * One control entry of a face template, kept as public fields; being Serializable lets
     * Parcel.writeList carry each entry inside writeToParcel.
     */
    public static class DeviceFaceTemplateControl implements Serializable {

        public long id;
        public long controlId;
        public String controlName;
        public String value;
        public int configPos;

        @Override
        public String toString() {
            return "DeviceFaceTemplateControl{" +
                    "id=" + id +
                    ", controlId=" + controlId +
                    ", controlName='" + controlName + '\'' +
                    ", value='" + value + '\'' +
                    ", configPos=" + configPos +
                    '}';
        }
    }

    private List<DeviceFaceTemplateParameter> deviceFaceTemplateParameterList;

    public List<DeviceFaceTemplateParameter> getDeviceFaceTemplateParameterList() {
        return deviceFaceTemplateParameterList;
    }

    public void setDeviceFaceTemplateParameterList(List<DeviceFaceTemplateParameter> deviceFaceTemplateParameterList) {
        this.deviceFaceTemplateParameterList = deviceFaceTemplateParameterList;
    }

    /**
     * One template parameter entry holding dial, template and control ids with an image URL,
     * message and config position; it is Serializable for the same parcel list path as the control
     * entries.
     */
    public static class DeviceFaceTemplateParameter implements Serializable {
        public long id;
        public long dialId;
        public long templateId;
        public long controlId;
        public String imageUrl;
        public String message;
        public int configPos;

        @Override
        public String toString() {
            return "DeviceFaceTemplateParameter{" +
                    "id=" + id +
                    ", dialId=" + dialId +
                    ", templateId=" + templateId +
                    ", controlId=" + controlId +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", message='" + message + '\'' +
                    ", configPos=" + configPos +
                    '}';
        }
    }

    public String getPointerUrl() {
        return pointerUrl;
    }

    public void setPointerUrl(String pointerUrl) {
        this.pointerUrl = pointerUrl;
    }

    /**
     * Declared after its accessors, but it sits in the parcel between backgroundUrl and
     * downloadCount.
     */
    private String pointerUrl;

    /**
     * Builds a text dump of the local fields for logging; staticDeviceFace and the parent's state
     * are not part of the output.
     */
    @Override
    public String toString() {
        return "ServerFaceBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", typeId=" + typeId +
                ", typeName='" + typeName + '\'' +
                ", categoryId=" + categoryId +
                ", faceUserId=" + faceUserId +
                ", systemDialId=" + systemDialId +
                ", selected=" + selected +
                ", installed=" + installed +
                ", categoryName='" + categoryName + '\'' +
                ", sequenceDeviceFace=" + sequenceDeviceFace +
                ", newDeviceFace=" + newDeviceFace +
                ", description='" + description + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", size=" + size +
                ", imageUrl='" + imageUrl + '\'' +
                ", backgroundUrl='" + backgroundUrl + '\'' +
                ", pointerUrl='" + pointerUrl + '\'' +
                ", downloadCount=" + downloadCount +
                ", downloadedCount=" + downloadedCount +
                ", md5='" + md5 + '\'' +
                ", sha256='" + sha256 + '\'' +
                ", sha512='" + sha512 + '\'' +
                ", sha128='" + sha128 + '\'' +
                ", cusomized=" + cusomized +
                ", templateId=" + templateId +
                ", templateName='" + templateName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", otaVersion='" + otaVersion + '\'' +
                ", controlItems='" + controlItems + '\'' +
                ", deviceFaceTemplateControlList=" + deviceFaceTemplateControlList +
                ", deviceFaceTemplateParameterList=" + deviceFaceTemplateParameterList +
                '}';
    }

    /**
     * Returns 0 to report no special contents such as file descriptors among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data must come first because the Parcel constructor calls super(in) before
        // reading any local field.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.typeId);
        dest.writeString(this.typeName);
        dest.writeLong(this.categoryId);
        dest.writeLong(this.faceUserId);
        dest.writeLong(this.systemDialId);
        // Each boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.installed ? (byte) 1 : (byte) 0);
        dest.writeString(this.categoryName);
        dest.writeLong(this.sequenceDeviceFace);
        dest.writeByte(this.newDeviceFace ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeString(this.linkUrl);
        // A presence byte precedes the value: 0 means null and nothing follows, 1 means the int
        // follows; e.g. size 512 writes 1 and then 512.
        if (this.size == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.size);
        }
        dest.writeString(this.imageUrl);
        dest.writeString(this.backgroundUrl);
        dest.writeString(this.pointerUrl);
        dest.writeLong(this.downloadCount);
        dest.writeLong(this.downloadedCount);
        dest.writeString(this.md5);
        dest.writeString(this.sha256);
        dest.writeString(this.sha512);
        dest.writeString(this.sha128);
        dest.writeByte(this.cusomized ? (byte) 1 : (byte) 0);
        dest.writeLong(this.templateId);
        dest.writeString(this.templateName);
        dest.writeString(this.appVersion);
        dest.writeString(this.otaVersion);
        dest.writeString(this.controlItems);
        // Written after controlItems rather than with the other flags, and the reader reads it
        // back at that same position.
        dest.writeByte(this.staticDeviceFace ? (byte) 1 : (byte) 0);
        // writeList records each element with its type, so the Serializable entries go through
        // Java serialization, and a null list is recorded as null and reads back as null.
        dest.writeList(this.deviceFaceTemplateControlList);
        dest.writeList(this.deviceFaceTemplateParameterList);
    }

    /**
     * Rebuilds a bean from a parcel made by writeToParcel; every read mirrors one write in the
     * same order, and one read too many or too few shifts every later value.
     */
    protected ServerFaceBean(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.name = in.readString();
        this.typeId = in.readLong();
        this.typeName = in.readString();
        this.categoryId = in.readLong();
        this.faceUserId = in.readLong();
        this.systemDialId = in.readLong();
        this.selected = in.readByte() != 0;
        this.installed = in.readByte() != 0;
        this.categoryName = in.readString();
        this.sequenceDeviceFace = in.readLong();
        this.newDeviceFace = in.readByte() != 0;
        this.description = in.readString();
        this.linkUrl = in.readString();
        // Mirrors the presence byte: 0 leaves size null, and any other value reads the int that
        // follows.
        if (in.readByte() == 0) {
            this.size = null;
        } else {
            this.size = in.readInt();
        }
        this.imageUrl = in.readString();
        this.backgroundUrl = in.readString();
        this.pointerUrl = in.readString();
        this.downloadCount = in.readLong();
        this.downloadedCount = in.readLong();
        this.md5 = in.readString();
        this.sha256 = in.readString();
        this.sha512 = in.readString();
        this.sha128 = in.readString();
        this.cusomized = in.readByte() != 0;
        this.templateId = in.readLong();
        this.templateName = in.readString();
        this.appVersion = in.readString();
        this.otaVersion = in.readString();
        this.controlItems = in.readString();
        this.staticDeviceFace = in.readByte() != 0;
        // The class loaders let the list reader resolve the nested entry classes; the returned raw
        // ArrayList is assigned to the typed field unchecked.
        this.deviceFaceTemplateControlList = in.readArrayList(DeviceFaceTemplateControl.class.getClassLoader());
        this.deviceFaceTemplateParameterList = in.readArrayList(DeviceFaceTemplateParameter.class.getClassLoader());
    }

    /**
     * Parcelable factory: createFromParcel goes through the protected constructor, and newArray
     * returns an array of nulls of the requested length.
     */
    public static final Creator<ServerFaceBean> CREATOR = new Creator<ServerFaceBean>() {
        @Override
        public ServerFaceBean createFromParcel(Parcel source) {
            return new ServerFaceBean(source);
        }

        @Override
        public ServerFaceBean[] newArray(int size) {
            return new ServerFaceBean[size];
        }
    };

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOtaVersion() {
        return otaVersion;
    }

    public void setOtaVersion(String otaVersion) {
        this.otaVersion = otaVersion;
    }


    public String getControlItems() {
        return controlItems;
    }

    public void setControlItems(String controlItems) {
        this.controlItems = controlItems;
    }
}
