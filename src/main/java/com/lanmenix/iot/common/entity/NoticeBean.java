package com.lanmenix.iot.common.entity;

import android.content.pm.ResolveInfo;

import com.lanmenix.iot.common.model.MessageNotification;

/**
 * An app whose notifications a wearable can show: its name (string resource) and icon, whether
 * it is switched on, its notification type and package; resolveInfo is the launcher entry of an
 * installed app that the list was built from.
 */
public class NoticeBean {
    private int title;
    private int icon;
    private boolean show;
    private MessageNotification.NotificationType type;
    private String pkgName;
    public ResolveInfo resolveInfo;

    public NoticeBean() {
    }

    public NoticeBean(int title, int icon, boolean show, MessageNotification.NotificationType type) {
        this.title = title;
        this.icon = icon;
        this.show = show;
        this.type = type;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public MessageNotification.NotificationType getType() {
        return type;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public String toString() {
        return "NoticeBean{" +
                "title=" + title +
                ", icon=" + icon +
                ", show=" + show +
                ", type=" + type +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }
}
