/*
 * Holds a store entry as plain data with getters and setters: id, name, description, language, an
 * integer osName, an untyped linkUrl, and, for the mall and community tabs, an enable flag plus a
 * host each. Nothing checks the values, so they are simply whatever a caller or deserializer sets.
 */
package com.lanmenix.iot.common.api.store;

public class StoreInfo {

    /**
     * When never set, primitive fields keep their defaults of 0 or false, and String fields stay
     * null.
     */
    private int id;
    private String name;
    private String description;
    private String language;
    private int osName;
    /**
     * Declared as Object, so it holds any value set on it. toString prints it through the value's
     * own toString, without quotes.
     */
    private Object linkUrl;
    private boolean mallTabEnabled;
    private String mallHost;
    private boolean communityTabEnabled;
    private String communityHost;

    public boolean isCommunityTabEnabled() {
        return communityTabEnabled;
    }

    public void setCommunityTabEnabled(boolean communityTabEnabled) {
        this.communityTabEnabled = communityTabEnabled;
    }

    public String getCommunityHost() {
        return communityHost;
    }

    public void setCommunityHost(String communityHost) {
        this.communityHost = communityHost;
    }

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

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getOsName() {
        return osName;
    }

    public void setOsName(int osName) {
        this.osName = osName;
    }

    public Object getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(Object linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isMallTabEnabled() {
        return mallTabEnabled;
    }

    public void setMallTabEnabled(boolean mallTabEnabled) {
        this.mallTabEnabled = mallTabEnabled;
    }

    public String getMallHost() {
        return mallHost;
    }

    public void setMallHost(String mallHost) {
        this.mallHost = mallHost;
    }

    /**
     * String fields are wrapped in single quotes, and a null one prints as null between them.
     * Numbers, flags and linkUrl appear unquoted.
     */
    @Override
    public String toString() {
        return "StoreInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", language='" + language + '\'' +
                ", osName=" + osName +
                ", linkUrl=" + linkUrl +
                ", mallTabEnabled=" + mallTabEnabled +
                ", mallHost='" + mallHost + '\'' +
                ", communityTabEnabled=" + communityTabEnabled +
                ", communityHost='" + communityHost + '\'' +
                '}';
    }
}
