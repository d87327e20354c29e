/*
 * Stores string preferences in one private preferences file. Both the static forms and the
 * instance forms reach that file; the instance only saves passing a Context.
 */
package com.platform.usercenter.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account screens' preferences (privacy flag, last login config name, ...). AppModule hands one
 * instance to the graph; the screens use the static forms.
 */
public final class AccountSpHelper {

    private static final String NAME = "usercenter_account_sp";

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile AccountSpHelper sInstance;

    private final Context mContext;

    private AccountSpHelper(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static AccountSpHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AccountSpHelper.class) {
                if (sInstance == null) {
                    sInstance = new AccountSpHelper(context);
                }
            }
        }
        return sInstance;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting a failure.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // Returns defValue when the key was never set.
        return sp(context).getString(key, defValue);
    }

    public void setString(String key, String value) {
        setString(mContext, key, value);
    }

    public String getString(String key, String defValue) {
        return getString(mContext, key, defValue);
    }
}
