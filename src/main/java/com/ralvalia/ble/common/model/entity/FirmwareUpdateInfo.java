package com.ralvalia.ble.common.model.entity;

import java.util.List;

/**
 * A firmware update offered to the watch: its version, whether it is forced or replaces all
 * resources, and the files to transfer.
 */
public class FirmwareUpdateInfo {
    private boolean force;
    private String version;
    private boolean resFull;
    private List<UpdateItem> urlList;

    public boolean isForce() {
        return force;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isResFull() {
        return resFull;
    }

    public void setResFull(boolean resFull) {
        this.resFull = resFull;
    }

    public List<UpdateItem> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<UpdateItem> urlList) {
        this.urlList = urlList;
    }

    /**
     * One file of the update: its id on the watch, length in bytes, local path and MD5 (hex).
     */
    public static class UpdateItem {
        private int id;
        private int length;
        private String localPath;
        private String md5;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }
}
