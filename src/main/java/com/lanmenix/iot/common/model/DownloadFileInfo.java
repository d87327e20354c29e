package com.lanmenix.iot.common.model;

import java.io.File;

/**
 * A file being downloaded: its url, local name and file, bytes so far and in all, expected md5 and
 * the state message of the last step.
 */
public class DownloadFileInfo {
    private String url;
    private String fileName;
    private File file;
    private long progress;
    private long total;
    private String md5;
    private String msg;

    public DownloadFileInfo(String url) {
        this.url = url;
    }

    /**
     * fileName with the extension of the file that url names, e.g. ("https://h/fw/a.zip", "band&1.2")
     * gives "band&1.2.zip". A url with no extension in its last path part gives fileName as is.
     */
    public static String getSuffixFileName(String url, String fileName) {
        if (url == null) {
            return fileName;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return dot >= 0 ? fileName + last.substring(dot) : fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "DownloadFileInfo{" +
                "url=" + url +
                ", fileName=" + fileName +
                ", file=" + file +
                ", progress=" + progress +
                ", total=" + total +
                ", md5=" + md5 +
                ", msg=" + msg +
                '}';
    }
}
