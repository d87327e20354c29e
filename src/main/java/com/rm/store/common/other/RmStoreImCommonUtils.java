/*
 * Keeps the state of the live rooms' chat in static members, so every caller shares it. The IM
 * account survives restarts as JSON in SPUtils, and the open room's group id lives in memory, set
 * by enterRoom and cleared by a matching exitRoom. Room messages are small JSON objects that carry
 * only a type and are sent to a group through IMManagerHelper.
 */
package com.rm.store.common.other;

import android.text.TextUtils;

import com.lanmenix.player.im.IMManagerHelper;
import com.rm.base.network.JsonConvert;
import com.rm.base.rule.im.IMValueCallback;
import com.rm.base.rule.im.entity.IMGroupMember;
import com.rm.base.rule.im.entity.IMMessage;
import com.rm.base.util.SPUtils;
import com.rm.store.common.entity.ImUserAccount;

/**
 * The live rooms' chat: the IM account kept between runs, the room that is open, and the
 * room messages (likes, product bag and the numbered system types) sent to its group.
 */
public class RmStoreImCommonUtils {

    private static final String KEY_IM_USER_ACCOUNT = "store_im_user_account";

    private static String liveGroupId = "";

    public static ImUserAccount getUserAccount() {
        String json = SPUtils.getInstance().getString(KEY_IM_USER_ACCOUNT, "");
        // An empty saved value means no account, so null is returned instead of parsing.
        return TextUtils.isEmpty(json) ? null : JsonConvert.fromJson(json, ImUserAccount.class);
    }

    public static void saveUserAccount(ImUserAccount account) {
        // Saving null stores an empty string, which getUserAccount later reads back as null.
        SPUtils.getInstance().putString(KEY_IM_USER_ACCOUNT, account == null ? "" : JsonConvert.toJson(account));
    }

    public static String getLiveGroupId() {
        return liveGroupId;
    }

    public static void enterRoom(String groupId) {
        // Null is stored as "", so liveGroupId is never null and exitRoom's equals call needs no
        // check.
        liveGroupId = groupId == null ? "" : groupId;
    }

    public static void exitRoom(String groupId) {
        // Only leaving the open room clears it; leaving an older room after entering a new one
        // keeps the new one.
        if (liveGroupId.equals(groupId)) {
            liveGroupId = "";
        }
    }

    /**
     * The member shown with a message: the sender's id stands as its name.
     */
    public static IMGroupMember resolveGroupMember(String from) {
        IMGroupMember member = new IMGroupMember();
        member.userName = from == null ? "" : from;
        return member;
    }

    public static String sendMessage(String groupId, String message, IMValueCallback<IMMessage> callback) {
        return IMManagerHelper.getInstance().sendMessage(groupId, message, callback);
    }

    public static void sendLikeMessage(String groupId) {
        sendTypeMessage(groupId, "like");
    }

    public static void sendProductBagMessage(String groupId) {
        sendTypeMessage(groupId, "product_bag");
    }

    public static void sendType6Message(String groupId) {
        sendTypeMessage(groupId, "6");
    }

    public static void sendType7Message(String groupId) {
        sendTypeMessage(groupId, "7");
    }

    public static void sendType8Message(String groupId) {
        sendTypeMessage(groupId, "8");
    }

    public static void sendType9Message(String groupId) {
        sendTypeMessage(groupId, "9");
    }

    private static void sendTypeMessage(String groupId, String type) {
        // Null or empty group ids are dropped without sending anything.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // The body is a JSON object with one type field and no callback; for example,
        // sendType6Message("g1") sends {"type":"6"} to group g1.
        sendMessage(groupId, "{\"type\":\"" + type + "\"}", null);
    }
}
