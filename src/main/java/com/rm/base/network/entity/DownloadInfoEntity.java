/*
 * Plain data holder for one download: its progress, whether it has ended, its response headers,
 * and public url and localPath fields. The three-argument constructor sets only progress, the end
 * flag and headers, so url and localPath stay null until assigned.
 */
package com.rm.base.network.entity;

import java.util.Map;

public class DownloadInfoEntity {
    /**
     * Taken as given by the caller; no range is checked here.
     */
    private int progress;
    private boolean isDownloadEnd;

    public DownloadInfoEntity() {

    }

    public DownloadInfoEntity(int progress, boolean isDownloadEnd, Map<String, String> headers) {
        this.progress = progress;
        this.isDownloadEnd = isDownloadEnd;
        this.headers = headers;
    }

    public int getProgress() {
        return progress;
    }


    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isDownloadEnd() {
        return isDownloadEnd;
    }

    public void setDownloadEnd(boolean downloadEnd) {
        isDownloadEnd = downloadEnd;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    private Map<String, String> headers;

    public String url;
    public String localPath;
}
