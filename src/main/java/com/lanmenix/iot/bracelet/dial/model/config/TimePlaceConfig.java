/*
 * Describes where the time is placed on a dial. The placement is held as one of six position codes
 * in type. Three methods translate that code into a preview drawable, an edit-screen drawable, or
 * an Android Gravity value. Each method falls back to a centred result for any code outside 0 to
 * 5.
 */
package com.lanmenix.iot.bracelet.dial.model.config;

import android.view.Gravity;

import androidx.annotation.NonNull;

import com.lanmenix.iot.bracelet.R;

import java.io.Serializable;

public class TimePlaceConfig implements DialConfig, Serializable {

    /**
     * Position codes stored in type. The three lookup methods recognise only these six values.
     */
    public static final int TIME_PLACE_LEFT_TOP = 0;
    public static final int TIME_PLACE_LEFT_BOTTOM = 1;
    public static final int TIME_PLACE_CENTER_TOP = 2;
    public static final int TIME_PLACE_CENTER_BOTTOM = 3;
    public static final int TIME_PLACE_RIGHT_TOP = 4;
    public static final int TIME_PLACE_RIGHT_BOTTOM = 5;

    int type;
    /**
     * Stored, exposed through its getter and setter, and printed by toString, but none of the
     * lookup methods read it.
     */
    int watchtype;
    int controlId;
    int timeImage;

    public TimePlaceConfig(int type,int watchtype,int controlId) {
        this.type = type;
        this.watchtype = watchtype;
        this.controlId = controlId;

    }

    public int getControlId() {
        return controlId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWatchtype() {
        return watchtype;
    }

    public void setWatchtype(int watchtype) {
        this.watchtype = watchtype;
    }

    /**
     * Picks the preview drawable for the stored code. Any other value, such as 6 or -1, falls
     * through the switch to the centred drawable.
     */
    public int getTimeImage() {
        switch (type){
            case TIME_PLACE_LEFT_TOP:
                return R.drawable.style_time_left_top;
            case TIME_PLACE_LEFT_BOTTOM:
                return R.drawable.style_time_left_bottom;
            case TIME_PLACE_CENTER_TOP:
                return R.drawable.style_time_top;
            case TIME_PLACE_CENTER_BOTTOM:
                return R.drawable.style_time_bottom;
            case TIME_PLACE_RIGHT_TOP:
                return R.drawable.style_time_right_top;
            case TIME_PLACE_RIGHT_BOTTOM:
                return R.drawable.style_time_right_bottom;
        }
        return R.drawable.style_time_center;
    }

    /**
     * Same mapping as getTimeImage but with the edit-screen drawables, and the same centred
     * fallback for unknown codes.
     */
    public int getEditTimeImage() {
        switch (type){
            case TIME_PLACE_LEFT_TOP:
                return R.drawable.style_edit_time_left_top;
            case TIME_PLACE_LEFT_BOTTOM:
                return R.drawable.style_edit_time_left_bottom;
            case TIME_PLACE_CENTER_TOP:
                return R.drawable.style_edit_time_top;
            case TIME_PLACE_CENTER_BOTTOM:
                return R.drawable.style_edit_time_bottom;
            case TIME_PLACE_RIGHT_TOP:
                return R.drawable.style_edit_time_right_top;
            case TIME_PLACE_RIGHT_BOTTOM:
                return R.drawable.style_edit_time_right_bottom;
        }
        return R.drawable.style_edit_time_center;
    }

    /**
     * Combines a horizontal and a vertical Gravity flag with bitwise OR. The bits of TOP and
     * BOTTOM include those of CENTER_VERTICAL, so for code 2, CENTER|TOP means centred
     * horizontally and pinned to the top. Unknown codes give plain CENTER.
     */
    public int getTimePlace() {
        switch (type){
            case TIME_PLACE_LEFT_TOP:
                return Gravity.LEFT| Gravity.TOP;
            case TIME_PLACE_LEFT_BOTTOM:
                return Gravity.LEFT| Gravity.BOTTOM;
            case TIME_PLACE_CENTER_TOP:
                return Gravity.CENTER| Gravity.TOP;
            case TIME_PLACE_CENTER_BOTTOM:
                return Gravity.CENTER| Gravity.BOTTOM;
            case TIME_PLACE_RIGHT_TOP:
                return Gravity.RIGHT| Gravity.TOP;
            case TIME_PLACE_RIGHT_BOTTOM:
                return Gravity.RIGHT| Gravity.BOTTOM;
        }
        return Gravity.CENTER;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints type and watchtype only. controlId is not included.
        return "TimePlaceConfig{" +
                "type=" + type +
                ", watchtype=" + watchtype +
                '}';
    }
}
