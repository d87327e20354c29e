/*
 * Fills an activity's annotated fields from the intent that launched it: resolveIntentData finds
 * each field carrying IntentData, and setIntentData reads the extra under that annotation's key,
 * picks the getter by field type and writes the value through ReflectUtil.
 */
package com.lanmenix.util;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.iot.common.utils.ReflectUtil;
import com.lanmenix.iot.common.mvp.IntentData;

import java.io.Serializable;
import java.lang.reflect.Field;

public class IntentHelper {
    public static void resolveIntentData(Activity activity) {
        // getDeclaredFields returns only fields declared on the runtime class itself, so annotated
        // fields of a superclass are not filled.
        Field[] fields = activity.getClass().getDeclaredFields();
        int length = fields.length;

        for(int i = 0; i < length; ++i) {
            Field field = fields[i];
            IntentData intentData = field.getAnnotation(IntentData.class);
            if (intentData != null) {
                setIntentData(activity, intentData, field);
            }
        }

    }

    private static void setIntentData(Activity activity, IntentData intentData, Field field) {
        if (intentData != null) {
            Intent intent = activity.getIntent();
            Class<?> fieldCls = field.getType();
            Serializable extra = null;
            String key = intentData.key();
            // Integer, String and Boolean are tested before the Serializable branch because all
            // three are Serializable too; the int and boolean getters default to 0 and false, so a
            // missing key still overwrites such fields.
            if (Integer.class != fieldCls && Integer.TYPE != fieldCls) {
                if (String.class == fieldCls) {
                    extra = intent.getStringExtra(key);
                } else if (Boolean.class != fieldCls && Boolean.TYPE != fieldCls) {
                    if (Serializable.class.isAssignableFrom(fieldCls)) {
                        extra = intent.getSerializableExtra(key);
                    }
                } else {
                    extra = intent.getBooleanExtra(key, false);
                }
            } else {
                extra = intent.getIntExtra(key, 0);
            }

            // Only the String and Serializable reads can give null, and a missing key then leaves
            // the field unchanged; fields of any other type are never set.
            if (extra != null) {
                ReflectUtil.setFieldValue(activity, field.getName(), extra);
            }
        }

    }
}
