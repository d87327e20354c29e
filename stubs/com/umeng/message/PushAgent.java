// Stand-in for the push SDK's agent (the SDK and its push cloud are not served by a registry).
// register hands out a device token that it keeps in the app's preferences; aliases are kept
// locally; messages reach the handlers only through deliver (no cloud sends any).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PushAgent {

    private static PushAgent instance;
    private static String appKey;

    private final Context context;
    private final Map<String, String> aliases = new HashMap<>();
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;
    private String resourcePackageName;
    private int displayNotificationNumber;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public static void setup(Context context, String key, String secret) {
        appKey = key;
    }

    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    /** The token of this install: made once and kept. Fails while setup has not run. */
    public void register(UPushRegisterCallback callback) {
        if (appKey == null) {
            callback.onFailure("-1", "push agent not set up");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("push_agent", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.put(type, alias);
        callback.onMessage(true, "alias set");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean removed = alias != null && alias.equals(aliases.get(type));
        if (removed) {
            aliases.remove(type);
        }
        callback.onMessage(removed, removed ? "alias deleted" : "alias not found");
    }

    /** Hands a received message to the handlers, as a push from the cloud would arrive. */
    public void deliver(UMessage message, boolean clicked) {
        if (messageHandler != null) {
            messageHandler.dealWithNotificationMessage(context, message);
        }
        if (clicked && clickHandler != null) {
            clickHandler.launchApp(context, message);
        }
    }
}
