/*
 * Holds one app update record in public mutable fields and prints every field in toString;
 * appStrategyType is printed inside quotes like the string fields, while updateType, also an int,
 * is printed bare.
 */
package com.lanmenix.link.bean;

public class AppUpdate {

    public String appId;
    public String id;
    public String updateDescription;
    public boolean forceUpdate;
    public String linkUrl;
    public String version;
    public int appStrategyType;
    public int updateType;

    @Override
    public String toString() {
        return "AppUpdate{" +
                "appId='" + appId + '\'' +
                ", id='" + id + '\'' +
                ", updateDescription='" + updateDescription + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", linkUrl='" + linkUrl + '\'' +
                ", version='" + version + '\'' +
                ", appStrategyType='" + appStrategyType + '\'' +
                ", updateType=" + updateType +
                '}';
    }
}
