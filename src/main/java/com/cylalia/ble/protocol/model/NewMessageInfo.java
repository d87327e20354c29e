package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * One message notification: a TYPE_ code plus sender name, number and text.
 */
public class NewMessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_SMS = 1; //小写 短信
    public static final int TYPE_EMAIL = 2;  //小写 email
    public static final int TYPE_WX = 3;  //小写 微信
    public static final int TYPE_QQ = 4;  //大写 QQ
    public static final int TYPE_WEIBO = 5;  //小写 微博
    public static final int TYPE_FACEBOOK = 6;  //小写 facebook
    public static final int TYPE_TWITTER = 7;  //tweeter
    public static final int TYPE_WHATSAPP_MESSENGER = 8;  //whatsapp Messenger
    public static final int TYPE_FACEBOOK_MESSENGER = 9;  //Facebook Messenger
    public static final int TYPE_INSTAGRAM = 10;  // Instagram
    public static final int TYPE_LINKEDIN = 11;  // LinkedIn
    public static final int TYPE_CALENDAR  = 12;  // Calendar
    public static final int TYPE_SKYPE = 13;  // skype
    public static final int TYPE_ALARM = 14;  // alarm
    public static final int TYPE_POKEMAN = 15; // POKEMAN GO
    public static final int TYPE_VKONTAKTE = 16;  // VKontakte
    public static final int TYPE_LINE = 17;  // line
    public static final int TYPE_VIBER = 18;  // viber
    public static final int TYPE_KAKAO_TALK = 19;  // Kakao Talk
    public static final int TYPE_GMAIL = 20;  // Gmail
    public static final int TYPE_OUTLOOK = 21;  // Outlook
    public static final int TYPE_SNAPCHAT = 22;  // Snapchat
    public static final int TYPE_TELEGRAM = 23;  // Telegram
    public static final int TYPE_OTHER = 24;  // other
    /**
     * Numbering jumps from 24 to 32; codes 25 to 31 have no constant here.
     */
    public static final int TYPE_CHATWORK = 32;  // chatwork
    public static final int TYPE_SLACK = 33;  // slack
    public static final int TYPE_YAHOO_MAIL = 34;  // Yahoo Mail
    public static final int TYPE_TUMBLR = 35;  // Tumblr
    public static final int TYPE_YOUTUBE = 36;  // Youtube
    public static final int TYPE_PINTEREST_YAHOO = 37;  // pinterest yahoo
    public static final int TYPE_HOOP_CHAT = 38;  // hoop chat
    public static final int TYPE_GOOGLE_MAPS = 39;  // google maps
    public static final int TYPE_LIKEE = 40;  // likee
    public static final int TYPE_MONO = 41;  // mono
    public static final int TYPE_ODNOKLASSNIKI = 42;  // Odnoklassniki
    public static final int TYPE_PAYTM = 43;  // paytm
    public static final int TYPE_ZOOM = 44;  // zoom
    public static final int TYPE_TIK_TOK = 45;  // tik tok
    public static final int TYPE_APPLE_MUSIC = 46;  // Apple Music
    public static final int TYPE_YOUTUBE_MUSIC = 47;  // Youtube Music
    /**
     * The codes are fixed values, not a sequence: 58 is declared before 55, and 48 to 54, 56 to 57
     * and 59 to 64 are unassigned. Never derive a code from another code or from declaration
     * order.
     */
    public static final int TYPE_MISSED_CALLS = 58;  // Missed Calls
    public static final int TYPE_MICROSOFT_TEAM = 55;  // Microsoft Team
    public static final int TYPE_MEI_TUAN = 65;  // meituan
    public static final int TYPE_ZHI_FU_BAO = 66;  // Alipay
    public static final int TYPE_QIYE_WEIXIN = 67;  //enterprise WeChat
    public static final int TYPE_DING_DING = 68;  //ding ding
    public static final int TYPE_TRUECALLER = 69;  //Truecaller
    public static final int TYPE_ZALO = 70;  //Zalo
    public static final int TYPE_IMO = 71;  //imo


    /**
     * Should hold one of the TYPE_ codes above; nothing in this class checks that the value is one
     * of them.
     */
    public int type;
    /**
     * name, number and content all start as null, and toString prints them as the text null. A
     * field the device should not show must be given the placeholder explicitly.
     */
    public String name; //消息发送人名字 //如果设备端不显示则传0 //格式 UTF-16
    public String number; //消息发送人电话号码 //如果设备端不显示则传0 //格式 UTF-16
    public String content; //消息内容 //如果设备端不显示则传0  //格式 UTF-16

    public NewMessageInfo() {
    }

    @Override
    public String toString() {
        return "NewMessageInfo{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
