/*
 * Holds the server-side description of one dial face as a mutable bean on top of DiaStyleModel:
 * identifiers, names, category, install and selection flags, download figures, file hashes, links,
 * template data and version strings. Each private field has a getter and setter that only read or
 * assign it, except getSize, which maps a null size to 0. Two nested Serializable classes hold the
 * template control and template parameter rows kept in its two lists. toString joins most fields
 * into one line.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.model.dials.DiaStyleModel;

import java.io.Serializable;
import java.util.List;

public class ServerFaceBean extends DiaStyleModel implements Serializable {
    /**
     * Reads the cusomized field declared further down; Java lets members refer to fields declared
     * anywhere in the class body.
     */
    public boolean isCusomized() {
        return cusomized;
    }

    public void setCusomized(boolean cusomized) {
        this.cusomized = cusomized;
    }

    /**
     * Several id and count fields are long while their setters take int; the int argument is
     * widened on assignment, so the getters still return long.
     */
    private long id;
    private String name;
    private long typeId;
    private String typeName;
    private long categoryId;
    private long faceUserId;
    private long systemDialId;
    private boolean selected;
    private boolean installed;
    private String categoryName;
    private long sequenceDeviceFace;
    private boolean newDeviceFace;
    private boolean staticDeviceFace;
    private String description;
    private String linkUrl;
    /**
     * Boxed Integer rather than int, so an unset size is null instead of 0; getSize turns that
     * null into 0.
     */
    private Integer size;
    private String imageUrl;
    private long downloadCount;//total download count
    private long downloadedCount;//downloaded count
    /**
     * The four hash strings are stored and returned exactly as given; this class never checks
     * their format or compares them with any file.
     */
    private String md5;
    private String sha256;
    private String sha512;
    private String sha128;
    private String backgroundUrl;
    private boolean cusomized;
    private long templateId;
    private String templateName;
    /**
     * Both template lists are held by reference: the getters return the same list objects, so
     * changes a caller makes to them change this bean, and either list may be null until set.
     */
    private List<DeviceFaceTemplateControl> deviceFaceTemplateControlList;
    private List<DeviceFaceTemplateParameter> deviceFaceTemplateParameterList;

    public long getId() {
        return id;
    }

    /**
     * Takes an int and widens it into the long id; for example setId(42) makes getId() return 42L.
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

    /**
     * Unlike the int-taking setters, this one and setSystemDialId accept a full long.
     */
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
     * Boolean getters here use two styles: getSelected and getInstalled use a get prefix, while
     * isNewDeviceFace, isStaticDeviceFace and isCusomized use is.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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
     * Unboxes the Integer field and widens it to long, or returns 0 when it is null.
     */
    public long getSize() {
        // For example, a size of 2048 yields 2048L and an unset size yields 0L, so callers cannot
        // tell a missing size from a zero one.
        return size == null ? 0L : (long) size;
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

    public List<DeviceFaceTemplateControl> getDeviceFaceTemplateControlList() {
        return deviceFaceTemplateControlList;
    }

    public void setDeviceFaceTemplateControlList(List<DeviceFaceTemplateControl> deviceFaceTemplateControlList) {
        this.deviceFaceTemplateControlList = deviceFaceTemplateControlList;
    }

    public List<DeviceFaceTemplateParameter> getDeviceFaceTemplateParameterList() {
        return deviceFaceTemplateParameterList;
    }

    public void setDeviceFaceTemplateParameterList(List<DeviceFaceTemplateParameter> deviceFaceTemplateParameterList) {
        this.deviceFaceTemplateParameterList = deviceFaceTemplateParameterList;
    }

    @Override
    public String toString() {
        // Lists fields in a fixed order, including appVersion and otaVersion declared lower down
        // but not backgroundUrl or pointerUrl; the two nested lists print through List.toString,
        // and their element classes do not override toString, so each element shows as its class
        // name and hash code.
        return "ServerFaceBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", typeId=" + typeId +
                ", typeName='" + typeName + '\'' +
                ", categoryId=" + categoryId +
                ", faceUserId=" + faceUserId +
                ", systemDialId=" + systemDialId +
                ", faceUserId=" + selected +
                ", faceUserId=" + installed +
                ", categoryName='" + categoryName + '\'' +
                ", sequenceDeviceFace=" + sequenceDeviceFace +
                ", newDeviceFace=" + newDeviceFace +
                ", staticDeviceFace=" + staticDeviceFace +
                ", description='" + description + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", size=" + size +
                ", imageUrl='" + imageUrl + '\'' +
                ", downloadCount=" + downloadCount +
                ", downloadedCount=" + downloadedCount +
                ", md5='" + md5 + '\'' +
                ", sha256='" + sha256 + '\'' +
                ", sha512='" + sha512 + '\'' +
                ", sha128='" + sha128 + '\'' +
                ", cusomized=" + cusomized +
                ", templateId=" + templateId +
                ", templateName='" + templateName + '\'' +
                ", appVersion=" + appVersion +
                ",otaVersion=" + otaVersion +
                ", deviceFaceTemplateControlList=" + deviceFaceTemplateControlList +
                ", deviceFaceTemplateParameterList=" + deviceFaceTemplateParameterList +
                '}';
    }

    /**
     * One template control entry with public fields and no accessors; it implements Serializable,
     * as Java serialization requires of every object reachable from the enclosing Serializable
     * bean.
     */
    public static class DeviceFaceTemplateControl implements Serializable {
        public long id;
        public long controlId;
        public String controlName;
        public String value;
    }

    /**
     * One template parameter entry tying together templateId, controlId and dialId with an image
     * URL and a message; like the control entry it has only public fields.
     */
    public static class DeviceFaceTemplateParameter implements Serializable {
        public long id;
        public long templateId;
        public long controlId;
        public long dialId;
        public String imageUrl;
        public String message;
    }

    /**
     * These three fields sit after the nested classes but belong to the same bean; appVersion and
     * otaVersion appear in toString, pointerUrl does not.
     */
    private String appVersion;
    private String otaVersion;
    private String pointerUrl;

    public String getPointerUrl() {
        return pointerUrl;
    }

    public void setPointerUrl(String pointerUrl) {
        this.pointerUrl = pointerUrl;
    }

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
}
