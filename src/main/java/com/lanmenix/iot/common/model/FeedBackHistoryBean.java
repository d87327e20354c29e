/*
 * Holds one page of feedback history: paging counters and a list of entries. Each entry is an
 * ItemsBean carrying the report text, attachment URLs, and phone, app and device details. Both
 * classes only hold values, with no logic beyond getters, setters and toString. Fields stay at 0
 * or null until set, and nothing checks that the counters agree with the list.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;
import java.util.List;

public class FeedBackHistoryBean {
    /**
     * Row count as passed to setNumRows; it is not derived from the size of items.
     */
    private int numRows;
    private int totalPages;
    /**
     * No range check ties currentPage to totalPages, so any int is accepted.
     */
    private int currentPage;
    /**
     * Null until setItems is called. The list is stored and returned as the same reference, so
     * changes made through getItems show in this bean.
     */
    private List<ItemsBean> items;

    public int getNumRows() {
        return numRows;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }


    /**
     * Items are printed with the list's own toString, which calls ItemsBean.toString for each
     * entry. A null list prints as null.
     */
    @Override
    public String toString() {
        return "FeedBackHistoryBean{" +
                "numRows=" + numRows +
                ", totalPages=" + totalPages +
                ", currentPage=" + currentPage +
                ", items=" + items +
                '}';
    }

    /**
     * One feedback entry. It implements Serializable while the outer page class does not, so
     * entries can be serialized on their own.
     */
    public static class ItemsBean implements Serializable {
        private int id;
        private String body;
        /**
         * Up to three image URLs are kept in separate fields rather than in a list, and any of
         * them may be null.
         */
        private String image1Url;
        private String image2Url;
        private String image3Url;
        private String logUrl;
        private String language;
        private String otaVersion;
        private String mobileType;
        /**
         * Unlike the other phone and app details, osName is an int code, not text.
         */
        private int osName;
        private String osVersion;
        private String appVersion;
        private String phoneIEMI;
        private String sourceMac;
        /**
         * Both times are kept as plain strings, with no parsing or format check done here.
         */
        private String createdTime;
        private String occurTime;
        /**
         * type and appFaqType are ints whose values this class neither limits nor interprets.
         */
        private int type;
        private String faqCatalog;
        private int appFaqType;
        private String deviceName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getImage1Url() {
            return image1Url;
        }

        public void setImage1Url(String image1Url) {
            this.image1Url = image1Url;
        }

        public String getImage2Url() {
            return image2Url;
        }

        public void setImage2Url(String image2Url) {
            this.image2Url = image2Url;
        }

        public String getImage3Url() {
            return image3Url;
        }

        public void setImage3Url(String image3Url) {
            this.image3Url = image3Url;
        }

        public String getLogUrl() {
            return logUrl;
        }

        public void setLogUrl(String logUrl) {
            this.logUrl = logUrl;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getOtaVersion() {
            return otaVersion;
        }

        public void setOtaVersion(String otaVersion) {
            this.otaVersion = otaVersion;
        }

        public String getMobileType() {
            return mobileType;
        }

        public void setMobileType(String mobileType) {
            this.mobileType = mobileType;
        }

        public int getOsName() {
            return osName;
        }

        public void setOsName(int osName) {
            this.osName = osName;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getPhoneIEMI() {
            return phoneIEMI;
        }

        public void setPhoneIEMI(String phoneIEMI) {
            this.phoneIEMI = phoneIEMI;
        }

        public String getSourceMac() {
            return sourceMac;
        }

        public void setSourceMac(String sourceMac) {
            this.sourceMac = sourceMac;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getOccurTime() {
            return occurTime;
        }

        public void setOccurTime(String occurTime) {
            this.occurTime = occurTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getFaqCatalog() {
            return faqCatalog;
        }

        public void setFaqCatalog(String faqCatalog) {
            this.faqCatalog = faqCatalog;
        }

        public int getAppFaqType() {
            return appFaqType;
        }

        public void setAppFaqType(int appFaqType) {
            this.appFaqType = appFaqType;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        /**
         * String fields are wrapped in single quotes and numbers are not. A null string prints as
         * 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "ItemsBean{" +
                    "id=" + id +
                    ", body='" + body + '\'' +
                    ", image1Url='" + image1Url + '\'' +
                    ", image2Url='" + image2Url + '\'' +
                    ", image3Url='" + image3Url + '\'' +
                    ", logUrl='" + logUrl + '\'' +
                    ", language='" + language + '\'' +
                    ", otaVersion='" + otaVersion + '\'' +
                    ", mobileType='" + mobileType + '\'' +
                    ", osName=" + osName +
                    ", osVersion='" + osVersion + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", phoneIEMI='" + phoneIEMI + '\'' +
                    ", sourceMac='" + sourceMac + '\'' +
                    ", createdTime='" + createdTime + '\'' +
                    ", occurTime='" + occurTime + '\'' +
                    ", type=" + type +
                    ", faqCatalog='" + faqCatalog + '\'' +
                    ", appFaqType=" + appFaqType +
                    ", deviceName='" + deviceName + '\'' +
                    '}';
        }
    }
}
