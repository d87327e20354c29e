package com.lanmenix.link.bean;

/**
 * The server's answer to the data-export query (ExportService): the export's status ("2" when
 * the file is ready) and the file's download URL.
 */
public class ExportPathBean {
    private String status;
    private String fileUrl;

    public String getStatus() {
        return status;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
