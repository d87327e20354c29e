/*
 * Describes a jump to a page, either by intent action id or by activity class depending on the
 * constructor used, plus a lazily created Bundle of extras and intent flags. getActionType returns
 * ActivityPerformer's class name, which is the key the performer manager routes it by.
 */
package com.calrovia.jumpaction.action;

import android.content.Context;
import android.os.Bundle;

import com.calrovia.jumpaction.bean.LsBundle;
import com.calrovia.jumpaction.performer.activity.ActivityActionConstant;
import com.calrovia.jumpaction.performer.activity.ActivityPerformer;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens a page of this app: by intent action id (type 1) or by activity class (type 2), with
 * extras and intent flags.
 */
public class ActivityAction extends LSAction {
    public static final int TYPE_ACTION_ID = 1;
    public static final int TYPE_CLASS = 2;

    /**
     * TYPE_ACTION_ID when built from an action id and TYPE_CLASS when built from a class; the
     * field that the type does not use is null.
     */
    private final int type;
    private final String actionId;
    private final Class<?> activityClass;
    private final Context context;
    private Bundle bundle;
    /**
     * 0 until setFlags is called; each call replaces the earlier value instead of adding to it.
     */
    private int flags;

    public ActivityAction(String actionId, Context context) {
        this.type = TYPE_ACTION_ID;
        this.actionId = actionId;
        this.activityClass = null;
        this.context = context;
    }

    public ActivityAction(Class<?> activityClass, Context context) {
        this.type = TYPE_CLASS;
        this.actionId = null;
        this.activityClass = activityClass;
        this.context = context;
    }

    /** Each JSON field goes into the LsBundle that the opened page reads under ACTION_DATA. */
    public ActivityAction putJson(JSONObject json) {
        // Values are stored as text through LsBundle.put, so a JSON 5 becomes "5" and getInt reads
        // it back as 5; a second putJson call replaces the earlier data under ACTION_DATA.
        LsBundle data = new LsBundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            data.put(key, json.opt(key));
        }
        getBundle().putParcelable(ActivityActionConstant.ACTION_DATA, data);
        return this;
    }

    public ActivityAction setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    @Override
    public String getActionType() {
        return ActivityPerformer.class.getName();
    }

    public int getType() {
        return type;
    }

    public String getActionId() {
        return actionId;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getBundle() {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    public int getFlags() {
        return flags;
    }
}
