/*
 * Codes 0 to 12 and 255 match LSAppCategory's codes for the same apps, with code 1 named
 * DefaultMessage where LSAppCategory has All; no code-to-constant lookup exists here.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

/**
 * Message-reminder kinds of the tracker, with their one-byte codes.
 */
public enum ATMessageRemindType {
    IncomingCall(0),
    DefaultMessage(1),
    Sms(2),
    Wechat(3),
    QQ(4),
    FaceBook(5),
    Twitter(6),
    Line(7),
    Gmail(8),
    Kakao(9),
    WhatsApp(10),
    SeWellness(11),
    Instagram(12),
    Unknown(255);

    private final int value;

    ATMessageRemindType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
