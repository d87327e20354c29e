package com.calrovia.plugin.ble.data;

/**
 * Source apps of a pushed notification; the value is the app id that a message carries.
 */
public enum LSAppCategory {
    IncomingCall(0),
    All(1),
    Sms(2),
    Wechat(3),
    QQ(4),
    Facebook(5),
    Twitter(6),
    Line(7),
    Gmail(8),
    KaKao(9),
    WhatsApp(10),
    SeWellness(11),
    Instagram(12),
    MissedCall(13),
    WeatherInfo(14),
    MusicInfo(15),
    Calendar(16),
    PhoneClock(17),
    Skype(18),
    Messenger(19),
    Telegram(20),
    Viber(21),
    VK(22),
    Odnoklassniki(23),
    LinkedIn(24),
    Outlook(25),
    Snapchat(26),
    Tiktok(27),
    YouTube(28),
    YouTubeMusic(29),
    Applemusic(30),
    GoogleMaps(31),
    Zoom(32),
    Likee(33),
    Momo(34),
    Privat24(35),
    TianruiHealth(36),
    WoWgoHealth(37),
    iCare(38),
    Other(254),
    Unknown(255);

    private final int value;

    LSAppCategory(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The category with this app id, or Unknown. */
    public static LSAppCategory getMessageID(int value) {
        for (LSAppCategory category : values()) {
            if (category.value == value) {
                return category;
            }
        }
        return Unknown;
    }
}
