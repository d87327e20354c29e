/*
 * Models a single notification, which carries one of three payloads: a phone call, an SMS or an
 * app message. The type enum names which payload applies. It is not tied to the payload fields,
 * because each setter stores its own value independently. Every String getter in the nested
 * classes returns "" in place of null, but enum and nested-object getters return their fields as
 * they are. Every toString passes the sender, number, contact and message text fields through
 * StringUtil helpers instead of printing them directly.
 */
package com.ralvalia.ble.common.model.entity;

import com.ralvalia.ble.connector.utils.StringUtil;

/**
 * A reader should switch on getType and then read only the matching payload. Setting one payload
 * never clears the other two.
 */
public class AppNotification {

    /**
     * Stays null until setType is called, and getType has no fallback, so a switch on it needs a
     * null check.
     */
    private Type type;
    private Telephony telephony;
    private Sms sms;
    private AppMessage appMessage;

    public AppMessage getAppMessage() {
        return appMessage;
    }

    public Sms getSms() {
        return sms;
    }

    public Telephony getTelephony() {
        return telephony;
    }

    public Type getType() {
        return type;
    }

    public void setAppMessage(AppMessage appMessage) {
        this.appMessage = appMessage;
    }

    public void setSms(Sms sms) {
        this.sms = sms;
    }

    public void setTelephony(Telephony telephony) {
        this.telephony = telephony;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Nested payloads are printed through their own toString, so their masking still applies
        // here. An unset payload prints as the word null.
        return "AppNotification{" +
                "type=" + type +
                ", telephony=" + telephony +
                ", sms=" + sms +
                ", appMessage=" + appMessage +
                '}';
    }

    public enum Type {
        TELEPHONY, //telephony消息
        SMS,//短信消息
        APP_MESSAGE//app消息
    }

    /**
     * Call details. The three String getters substitute "" for null, while status and markType may
     * still be null.
     */
    public static class Telephony {
        private Status status;
        private String number;
        private String contact;
        private String otherDescription;
        private MarkType markType;

        public String getContact() {
            return contact == null ? "" : contact;
        }

        public MarkType getMarkType() {
            return markType;
        }

        public String getNumber() {
            return number == null ? "" : number;
        }

        public String getOtherDescription() {
            return otherDescription == null ? "" : otherDescription;
        }

        public Status getStatus() {
            return status;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setMarkType(MarkType markType) {
            this.markType = markType;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setOtherDescription(String otherDescription) {
            this.otherDescription = otherDescription;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        @Override
        public String toString() {
            // The number is passed as the raw field, which may be null, to getHideContent with a
            // count of 4. The contact goes through getContact, so a null contact reaches
            // getContentByteLen as "". otherDescription is printed unmasked, and a null value
            // appears as null.
            return "Telephony{" +
                    "status=" + status +
                    ", number='" + StringUtil.getHideContent(this.number,4) + '\'' +
                    ", contact='" + "***" + StringUtil.getContentByteLen(this.getContact()) + '\'' +
                    ", otherDescription='" + otherDescription + '\'' +
                    ", markType=" + markType +
                    '}';
        }

        public enum MarkType {
            /**
             * 不标记类型
             */
            MARK_TYPE_NONE,
            /**
             * 同事
             */
            MARK_TYPE_COLLEAGUE,
            /**
             * 客户
             */
            MARK_TYPE_CUSTOMER,
            /**
             * 同行
             */
            MARK_TYPE_SAME_COMPETITOR
        }

        /**
         * 电话状态
         */
        public enum Status {
            /**
             * 响铃中，可接听
             */
            RINGING_ANSWERABLE,
            /**
             * 响铃中，不可接听（分辨不明）
             */
            RINGING_UNANSWERABLE,
            /**
             * 通话中
             */
            CONNECTED,
            /**
             * 挂断
             */
            DISCONNECTED,
            /**
             * 响铃中，可接听，不可拒绝
             */
            RINGING_ANSWERABLE_UNREJECTABLE,
            /**
             * 响铃中，不可接听，不可拒绝
             */
            RINGING_UNANSWERABLE_UNREJECTABLE
        }
    }

    /**
     * SMS payload. All three getters return "" when the matching field was never set.
     */
    public static class Sms {


        private String contact;
        private String content;
        private String sender;

        public String getContact() {
            return contact == null ? "" : contact;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public String getSender() {
            return sender == null ? "" : sender;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        @Override
        public String toString() {
            // The sender uses the raw field, like Telephony's number. Content and contact go
            // through their getters, so a null value is measured as "" and printed as "***"
            // followed by that result.
            return "Sms{" +
                    "sender='" + StringUtil.getHideContent(this.sender,4) + '\'' +
                    ", content='" + "***" + StringUtil.getContentByteLen(this.getContent()) + '\'' +
                    ", contact='" + "***" + StringUtil.getContentByteLen(this.getContact()) + '\'' +
                    '}';
        }

    }

    /**
     * App notification payload. The five String getters all substitute "" for null.
     */
    public static class AppMessage {


        private String appId;
        private String packageName;
        private String subText;
        private String text;
        private String title;

        public String getAppId() {
            return appId == null ? "" : appId;
        }

        public String getPackageName() {
            return packageName == null ? "" : packageName;
        }

        public String getSubText() {
            return subText == null ? "" : subText;
        }

        public String getText() {
            return text == null ? "" : text;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setSubText(String subText) {
            this.subText = subText;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // Title, text and subText print only the getContentByteLen result, with no "***"
            // prefix, unlike Sms. appId and packageName are printed as stored, including null.
            return "AppMessage{" +
                    "appId='" + appId + '\'' +
                    ", title='" + StringUtil.getContentByteLen(this.getTitle()) + '\'' +
                    ", text='" + StringUtil.getContentByteLen(this.getText()) + '\'' +
                    ", subText='" + StringUtil.getContentByteLen(this.getSubText()) + '\'' +
                    ", packageName='" + packageName + '\'' +
                    '}';
        }
    }
}
