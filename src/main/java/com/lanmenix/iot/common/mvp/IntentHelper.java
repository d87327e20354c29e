/*
 * Fills annotated fields of an activity from its launch intent by reflection. inject scans only
 * the fields declared on the activity's own class, not inherited ones. injectField picks an
 * IntentUtils getter by the field's type and writes the result through ReflectUtil. Failures are
 * logged per field, so one bad field does not stop the others.
 */
package com.lanmenix.iot.common.mvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ReflectUtil;

import java.io.Serializable;
import java.lang.reflect.Field;

public class IntentHelper {

    public static void inject(Activity activity) {
        try {
            Field[] fields = activity.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                IntentData intentData = field.getAnnotation(IntentData.class);
                if (intentData != null) {
                    try {
                        injectField(activity, intentData, field);
                    } catch (Exception e) {
                        Log.e("IntentHelper", "inject field " + field.getName() + " failed", e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("IntentHelper", "inject failed", e);
        }
    }

    private static void injectField(Activity activity, IntentData intentData, Field field) {
        if (intentData == null) {
            return;
        }

        Intent intent = activity.getIntent();
        Class fieldType = field.getType();
        Object value = null;
        String key = intentData.key();
        // Order matters: Integer and String are Serializable too, so they are tested first, and a
        // type that is both Serializable and Parcelable takes the Serializable branch.
        if (Integer.class == fieldType || int.class == fieldType) {
            // A missing int extra yields 0 rather than null, so the field is overwritten with 0
            // instead of keeping its initializer; booleans get false the same way.
            value = IntentUtils.getIntExtra(intent, key, 0);
        } else if (String.class == fieldType) {
            value = IntentUtils.getStringExtra(intent, key);
        } else if (Boolean.class == fieldType || boolean.class == fieldType) {
            value = IntentUtils.getBooleanExtra(intent, key, false);
        } else if (Serializable.class.isAssignableFrom(fieldType)) {
            value = IntentUtils.getSerializableExtra(intent, key);
        } else if (Parcelable.class.isAssignableFrom(fieldType)) {
            value = IntentUtils.getParcelableExtra(intent, key);
        }
        // A null result, as for an unsupported field type, leaves the field as it was.
        if (value != null) {
            ReflectUtil.setFieldValue(activity, field.getName(), value);
        }
    }
}
