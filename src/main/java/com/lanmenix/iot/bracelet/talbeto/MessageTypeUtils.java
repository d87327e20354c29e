/*
 * Maps each app-level notification type to the numeric type code sent to the device. The map is
 * filled once when the class loads and is only read after that, through getTypeCode. Types absent
 * from the map get the shared code 128, the same code that Other, Unknown and COMMON map to.
 */
package com.lanmenix.iot.bracelet.talbeto;

import com.lanmenix.iot.common.model.MessageNotification;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息通知类型到设备类型码的映射
 */
public class MessageTypeUtils {

    /**
     * HashMap, so the order of the put calls does not matter. Each key is put once here, and a
     * repeated put would overwrite the earlier code.
     */
    private static final Map<MessageNotification.NotificationType, Integer> typeCodes = new HashMap<>();

    static {
        typeCodes.put(MessageNotification.NotificationType.Sms, 1);
        typeCodes.put(MessageNotification.NotificationType.Wechat, 3);
        typeCodes.put(MessageNotification.NotificationType.QQ, 4);
        typeCodes.put(MessageNotification.NotificationType.sina, 5);
        typeCodes.put(MessageNotification.NotificationType.Facebook, 6);
        typeCodes.put(MessageNotification.NotificationType.Messenger, 9);
        typeCodes.put(MessageNotification.NotificationType.Twitter, 7);
        typeCodes.put(MessageNotification.NotificationType.Gmail, 20);
        typeCodes.put(MessageNotification.NotificationType.WhatsApp, 8);
        typeCodes.put(MessageNotification.NotificationType.Instagram, 10);
        typeCodes.put(MessageNotification.NotificationType.KaKao, 19);
        typeCodes.put(MessageNotification.NotificationType.Linkedin, 11);
        typeCodes.put(MessageNotification.NotificationType.Viber, 18);
        typeCodes.put(MessageNotification.NotificationType.Skype, 13);
        typeCodes.put(MessageNotification.NotificationType.Vk, 16);
        typeCodes.put(MessageNotification.NotificationType.Calendar, 12);
        typeCodes.put(MessageNotification.NotificationType.Email, 2);
        typeCodes.put(MessageNotification.NotificationType.applemusic, 46);
        typeCodes.put(MessageNotification.NotificationType.googlemaps, 39);
        typeCodes.put(MessageNotification.NotificationType.likee, 40);
        typeCodes.put(MessageNotification.NotificationType.mono, 41);
        typeCodes.put(MessageNotification.NotificationType.odnoklassniki, 42);
        typeCodes.put(MessageNotification.NotificationType.privat24, 43);
        typeCodes.put(MessageNotification.NotificationType.YouTube, 36);
        typeCodes.put(MessageNotification.NotificationType.YouTubeMusic, 47);
        typeCodes.put(MessageNotification.NotificationType.zoom, 44);
        typeCodes.put(MessageNotification.NotificationType.telegram, 23);
        typeCodes.put(MessageNotification.NotificationType.Tiktok, 45);
        typeCodes.put(MessageNotification.NotificationType.meituan, 54);
        typeCodes.put(MessageNotification.NotificationType.alipay, 55);
        typeCodes.put(MessageNotification.NotificationType.MissedCall, 57);
        typeCodes.put(MessageNotification.NotificationType.Outlook, 21);
        typeCodes.put(MessageNotification.NotificationType.SnapChat, 22);
        typeCodes.put(MessageNotification.NotificationType.imo, 52);
        typeCodes.put(MessageNotification.NotificationType.MicrosoftTeams, 53);
        typeCodes.put(MessageNotification.NotificationType.zalo, 51);
        typeCodes.put(MessageNotification.NotificationType.dingding, 24);
        typeCodes.put(MessageNotification.NotificationType.wework, 56);
        // 默认其他
        typeCodes.put(MessageNotification.NotificationType.Other, 128);
        // Unknown and COMMON share Other's code, so the device shows all three the same way.
        typeCodes.put(MessageNotification.NotificationType.Unknown, 128);
        typeCodes.put(MessageNotification.NotificationType.COMMON, 128);

        // Added after the defaults. Their own codes still apply because each key is distinct.
        typeCodes.put(MessageNotification.NotificationType.Line, 17);
        typeCodes.put(MessageNotification.NotificationType.Truecaller, 48);
        typeCodes.put(MessageNotification.NotificationType.Paytm, 49);
    }

    /**
     * Looks up the code and falls back to 128 for any type without an entry, including null, since
     * HashMap.get(null) returns null here. For example, Wechat gives 3, and a type never put in
     * the map gives 128.
     */
    public static int getTypeCode(MessageNotification.NotificationType type) {
        Integer code = typeCodes.get(type);
        return code != null ? code : 128;
    }
}
