/*
 * Models a notification sent to a device: a title, untyped content, a source package name, an int
 * message type, a NotificationType category, an optional phone-call state and optional image
 * parameters. The setters for title, content, package, type and call state return this so they can
 * be chained. setMsgType and setParam return void and must be called as separate statements.
 * MusicNotification extends it with playback fields.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

public class MessageNotification implements IConfig {
    private String mTitle;
    /**
     * Declared as Object, so any payload fits; readers must check its runtime type before casting.
     */
    private Object mContent;
    private String mPkgName;
    private int mMsgType;
    private NotificationType mType;
    private PhoneCallState phoneCallState;
    private ImageParam param;

    public ImageParam getParam() {
        return param;
    }

    public void setParam(ImageParam param) {
        this.param = param;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgType(int msgType) {
        this.mMsgType = msgType;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returning this lets calls chain, e.g. new
     * MessageNotification().setTitle(t).setType(NotificationType.Sms).
     */
    public MessageNotification setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public Object getContent() {
        return mContent;
    }

    public MessageNotification setContent(Object content) {
        this.mContent = content;
        return this;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public MessageNotification setPkgName(String pkgName) {
        this.mPkgName = pkgName;
        return this;
    }

    public NotificationType getType() {
        return mType;
    }

    public MessageNotification setType(NotificationType type) {
        this.mType = type;
        return this;
    }

    /**
     * Each constant's name() is its exact spelling, mixed case included (sina, Unknown, WhatsApp),
     * so NotificationType.valueOf must be given that exact case or it throws
     * IllegalArgumentException.
     */
    public enum NotificationType {
        COMMON,
        INCALL,
        OUT_CALL,
        REBOOT,
        MUSIC,
        WEATHER,

        Unknown,
        All,
        Other,
        SYSTEM_ALARM,

        Sms,
        sina,
        imo,
        yubo,
        MicrosoftTeams,

        zalo,
        dingding,
        wework,
        meituan,
        alipay,

        Wechat,
        QQ,
        Facebook,
        Messenger,
        Twitter,

        Line,
        Gmail,
        WhatsApp,
        Instagram,
        WoWgoHealth,


        iCare,
        TianruiHealth,
        SeWellness,
        KaKao,
        Linkedin,

        Viber,
        Skype,
        Vk,
        Calendar,
        Email,

        applemusic,
        googlemaps,
        likee,
        mono,
        odnoklassniki,

        privat24,
        YouTube,
        YouTubeMusic,
        zoom,
        telegram,

        Tiktok,
        TeamTalk,
        MissedCall,
        Outlook,
        SnapChat,
        Truecaller,
        Paytm
    }

    public PhoneCallState getPhoneCallState() {
        return phoneCallState;
    }

    public MessageNotification setPhoneCallState(PhoneCallState phoneCallState) {
        this.phoneCallState = phoneCallState;
        return this;
    }

    /**
     * No default is assigned, so a notification whose call state was never set returns null from
     * getPhoneCallState.
     */
    public enum PhoneCallState {
        RINGING,
        OFFHOOK,
        IDLE
    }


    /**
     * A static nested holder, so it can be created without an enclosing MessageNotification.
     */
    public static class ImageParam {
        private int width;
        private int height;
        /**
         * The array is stored and returned by reference without copying, so changes made to the
         * caller's array after setSize show through getSize.
         */
        private byte[] size;
        private String time;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public byte[] getSize() {
            return size;
        }

        public void setSize(byte[] size) {
            this.size = size;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
