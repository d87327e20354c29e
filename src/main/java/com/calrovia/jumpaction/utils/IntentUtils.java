/*
 * Reads typed values from an Intent that may carry them in either of two places. Each typed getter
 * returns the default when the intent or its extras are null, then looks under the ACTION_DATA key
 * for an LsBundle and, if one is there, reads the key only from it. Otherwise it takes the plain
 * extra, turns it into text with toString and parses it, keeping the default when the parse
 * throws. getSerializable and getParcelable skip the LsBundle and read plain extras directly.
 */
package com.calrovia.jumpaction.utils;

import android.content.Intent;
import android.os.Parcelable;

import com.calrovia.jumpaction.bean.LsBundle;
import com.calrovia.jumpaction.performer.activity.ActivityActionConstant;

import java.io.Serializable;

/**
 * LsBundle 数据解析类
 */

public class IntentUtils {


    /**
     * Example: a String extra "42" or an Integer extra 42 both give 42L; a Double 3.5 gives the
     * text "3.5", parseLong throws, and the default comes back.
     */
    public static long getLongData(String key, Intent intent, long defaultValue) {
        if (intent == null) {
            return defaultValue;
        } else if (intent.getExtras() == null) {
            return defaultValue;
        } else {
            Parcelable actionData = getLsBundle(intent);
            // When an LsBundle is present the key is read only from it, with defaultValue passed
            // along, even if the plain extras also hold that key.
            if (actionData != null && actionData instanceof LsBundle) {
                return ((LsBundle) actionData).getLong(key, defaultValue);
            }

            Object object = intent.getExtras().get(key);
            if (object != null) {
                try {
                    defaultValue = Long.parseLong(object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    /**
     * Callers must have checked getExtras() for null first, since this dereferences it directly;
     * it returns null when no ACTION_DATA parcelable is stored.
     */
    private static Parcelable getLsBundle(Intent intent) {
        return intent.getExtras().getParcelable(ActivityActionConstant.ACTION_DATA);
    }


    public static int getIntData(String key, Intent intent, int defaultValue) {
        if (intent == null) {
            return defaultValue;
        } else if (intent.getExtras() == null) {
            return defaultValue;
        } else {
            Parcelable actionData = getLsBundle(intent);
            if (actionData != null && actionData instanceof LsBundle) {
                return ((LsBundle) actionData).getInt(key, defaultValue);
            }
            Object object = intent.getExtras().get(key);
            if (object != null) {
                try {
                    // Integer.parseInt rejects values outside the int range, so a Long extra
                    // 3000000000 prints a NumberFormatException and yields the default.
                    defaultValue = Integer.parseInt(object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    public static float getFloatData(String key, Intent intent, float defaultValue) {
        if (intent == null) {
            return defaultValue;
        } else if (intent.getExtras() == null) {
            return defaultValue;
        } else {
            Parcelable actionData = getLsBundle(intent);
            if (actionData != null && actionData instanceof LsBundle) {
                return ((LsBundle) actionData).getFloat(key, defaultValue);
            }
            Object object = intent.getExtras().get(key);
            if (object != null) {
                try {
                    // Float.parseFloat accepts forms such as "1e3", so that text gives 1000.0f.
                    defaultValue = Float.parseFloat(object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    public static double getDoubleData(String key, Intent intent, double defaultValue) {
        if (intent == null) {
            return defaultValue;
        } else if (intent.getExtras() == null) {
            return defaultValue;
        } else {
            Parcelable actionData = getLsBundle(intent);
            if (actionData != null && actionData instanceof LsBundle) {
                return ((LsBundle) actionData).getDouble(key, defaultValue);
            }
            Object object = intent.getExtras().get(key);
            if (object != null) {
                try {
                    defaultValue = Double.parseDouble(object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    public static String getStringData(String key, Intent intent, String defaultValue) {
        if (intent == null) {
            return defaultValue;
        } else if (intent.getExtras() == null) {
            return defaultValue;
        } else {
            Parcelable actionData = getLsBundle(intent);

            if (actionData != null && actionData instanceof LsBundle) {
                return ((LsBundle) actionData).getString(key, defaultValue);
            }
            Object object = intent.getExtras().get(key);
            if (object != null) {
                try {
                    // Any non-null extra converts, since toString is used without parsing; an
                    // Integer 5 gives "5".
                    defaultValue = object.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    /**
     * Returns null, not a default, when the intent or extras are missing or the key is absent.
     */
    public static Serializable getSerializable(String key, Intent intent) {
        if (intent == null) {
            return null;
        } else if (intent.getExtras() == null) {
            return null;
        }else{
            return intent.getSerializableExtra(key);
        }
    }

    /**
     * Like getSerializable, this ignores any LsBundle stored under ACTION_DATA.
     */
    public static Parcelable getParcelable(String key, Intent intent) {
        if (intent == null) {
            return null;
        } else if (intent.getExtras() == null) {
            return null;
        }else{
            return intent.getParcelableExtra(key);
        }
    }


    public static  boolean getBoolean(String key, Intent intent, boolean defaultValue){

        if (intent == null) {
            return defaultValue;
        } else if (intent.getExtras() == null) {
            return defaultValue;
        } else {
            Parcelable actionData = getLsBundle(intent);
            if (actionData != null && actionData instanceof LsBundle) {
                return ((LsBundle) actionData).getBoolean(key, defaultValue);
            }

            Object object = intent.getExtras().get(key);
            if (object != null) {
                try {
                    // parseBoolean never throws: only text equal to "true" ignoring case gives
                    // true, so a present extra like "yes" or 1 returns false rather than the
                    // default.
                    defaultValue = Boolean.parseBoolean(object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return defaultValue;
    }



}
