/*
 * Turns a lamp's JSON status into what the status widgets show, with the mode string under key
 * "21" deciding which other key is read. White mode derives a fill colour from key "23" and a
 * percentage from key "22". Colour mode reads one hex HSV string from key "24" and shows its value
 * part as a percentage. Scene mode maps the whole string under key "25" to a label, and music mode
 * shows a fixed label. The private helpers parse the hex fields and turn the white reading into an
 * RGB colour; an unknown mode leaves all views unchanged.
 */
package com.lanmenix.aiot.manager.lamp.status;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.aiot.manager.R;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.widgets.CircleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * applyStatus by JSON and change the view color、Switching State
 *
 */
public class LampStatus {


    /**
     * applyStatus，change the view color、Switching State
     */
    public static void applyStatus(String jsonString, CircleView mCircleStatus,
                                   View mIvStatus, TextView mTvStatus) throws
            JSONException {
        Context context = LibApp.getContext();
        JSONObject jsonObject = new JSONObject(jsonString);
        // getString throws JSONException when the key is missing, so a status without "21" fails
        // before any view is touched.
        String workMode = jsonObject.getString("21");
        switch (workMode) {
            case "white":
                mCircleStatus.setVisibility(View.VISIBLE);
                String whiteColor = jsonObject.getString("23");
                String white2color = jsonObject.getString("22");
                // The reading is divided by 1000 before colouring; for example, "500" gives 0.5,
                // which whiteTemperatureToColor turns into rgb(255, 232, 187).
                float whiteCleanTone = Integer.parseInt(whiteColor) / 1000f;
                // Readings of 810 and above pass true as setFillColor's second argument, and lower
                // ones pass false; the colour is the same either way.
                if (Integer.parseInt(whiteColor) >= 810) {
                    mCircleStatus.setFillColor(whiteTemperatureToColor
                                    (whiteCleanTone),
                            true);
                } else {
                    mCircleStatus.setFillColor(whiteTemperatureToColor
                                    (whiteCleanTone),
                            false);
                }
                // Adding 0.005 before multiplying by 100 and truncating to int rounds to the
                // nearest percent; for example, "500" gives (0.5 + 0.005) * 100 = 50.5, which
                // shows as "50%".
                mTvStatus.setText((int) ((Integer.parseInt
                        (white2color) / 1000f + 0.005f) * 100) + "%");
                break;
            case "colour":
                mCircleStatus.setVisibility(View.VISIBLE);
                String colourData = jsonObject.getString("24");
                // Keeps the first eight hex digits (hue and saturation) and swaps the value digits
                // for "03e8", which is 1000 and scales to 1.0, so the circle is drawn at full
                // value. For example, "0078038401f4" becomes "0078038403e8": hue 120, saturation
                // 0.9, value 1.0.
                String hsvStr = colourData.substring(0, 8) + "03e8";
                if (colourData.substring(8).equals("03e8")) {
                    hsvStr = colourData;
                }
                float[] hsvTemp = parseHsv(hsvStr);
                // A raw saturation below 50, which is under 0.05 after scaling, passes true to
                // setFillColor.
                if ((int) parseHex(hsvStr.substring(4, 8)) < 50) {
                    mCircleStatus.setFillColor(Color.HSVToColor(hsvTemp), true);
                } else {
                    mCircleStatus.setFillColor(Color.HSVToColor(hsvTemp), false);
                }
                // The percentage uses the original value digits, not the swapped ones; in the
                // example above, 0x01f4 = 500 shows as "50%".
                String vTemp = colourData.substring(8);
                int value = (int) parseHex(vTemp);
                mTvStatus.setText((int) ((value / 1000f + 0.005f) * 100) + "%");
                break;
            case "scene":
                mCircleStatus.setVisibility(View.GONE);
                String scene = jsonObject.getString("25");
                setSceneText(context, scene, mTvStatus);
                break;
            case "music":
                mCircleStatus.setVisibility(View.GONE);
                mTvStatus.setText(context.getResources().getString(R.string
                        .realme_lamp_music_rhythm_str));
                break;
            default:
                break;
        }

    }

    private static void setSceneText(Context context, String scene, TextView mTvStatus) {
        // Only an exact match of the whole scene string selects a label; any other string,
        // including a known scene with one parameter changed, clears the text.
        switch (scene) {
            case "030e0d0000000000000001f401f4":
                mTvStatus.setText(context.getResources().getString(R.string
                        .realme_lamp_casual_scene_str));
                break;
            case "06646402000003e803e800000000646402003d03e803e800000000646402007803e803e80000000064640200ae03e803e80000000064640200f003e803e800000000646402010e03e803e800000000":
                mTvStatus.setText(context.getResources().getString(R.string
                        .realme_lamp_gorgeous_scene_str));
                break;
            case "05555502000003e803e800000000555502003d03e803e800000000555502007803e803e80000000055550200ae03e803e80000000055550200f003e803e800000000555502010e03e803e800000000":
                mTvStatus.setText(context.getResources().getString(R.string
                        .realme_lamp_colorful_scene_str));
                break;
            case "010e0d0000000000000003e801f4":
                mTvStatus.setText(context.getResources().getString(R.string
                        .realme_lamp_read_scene_str));
                break;
            case "000e0d00000000000000000a0032":
                mTvStatus.setText(context.getResources().getString(R.string
                        .realme_lamp_good_night_scene_str));
                break;
            case "040e0d00000000000000012c0154":
                mTvStatus.setText(context.getResources().getString(R.string
                        .realme_lamp_soft_scene_str));
                break;
            case "075a5a02000003e803e8000000005a5a02003d03e803e8000000005a5a02007803e803e8000000005a5a0200ae03e803e8000000005a5a0200f003e803e8000000005a5a02010e03e803e800000000":
                 mTvStatus.setText(context.getResources().getString(R.string
                .realme_lamp_colored_scene_str));
                 break;
            case "020e0d0000000000000003e80154":
                mTvStatus.setText(context.getResources().getString(R.string
                        .realme_lamp_work_scene_str));
                break;
            default:
                mTvStatus.setText("");
                break;
        }
    }

    /**
     * Parses a hex HSV string (4 digits each for hue, saturation and value) into HSV floats
     */
    private static float[] parseHsv(String sHsv) {
        // Hue stays as the raw number because Color.HSVToColor takes degrees, while saturation and
        // value are divided by 1000 into the 0..1 range; the value is everything after the eighth
        // character.
        float[] hsv = {0, 0, 0};
        String hStr = sHsv.substring(0, 4);
        String sStr = sHsv.substring(4, 8);
        String vStr = sHsv.substring(8);

        hsv[0] = parseHex(hStr);
        hsv[1] = parseHex(sStr) / 1000f;
        hsv[2] = parseHex(vStr) / 1000f;
        return hsv;
    }


    private static float parseHex(String hexStr) {
        // Accumulates digits most significant first and accepts either letter case; for example,
        // "03e8" gives ((0*16 + 3)*16 + 14)*16 + 8 = 1000.
        char[] hexTemp = hexStr.toCharArray();
        int result = 0;
        for (int j = 0; j < hexTemp.length; j++) {
            int temp;
            if (hexTemp[j] >= 'A' && hexTemp[j] <= 'F') {
                temp = hexTemp[j] - 'A' + 10;
            } else if (hexTemp[j] >= 'a' && hexTemp[j] <= 'f') {
                temp = hexTemp[j] - 'a' + 10;
            } else {
                temp = hexTemp[j] - '0';
            }
            result = result * 16 + temp;
        }
        return (float) result;
    }


    private static int whiteTemperatureToColor(float white) {
        // Red stays at 255 while green and blue drop in proportion to 1 - white, by up to 45 and
        // 135. White 1.0 gives pure white, 0.0 gives rgb(255, 210, 120), and the int casts
        // truncate any fraction.
        int colorTemp = 255;
        float alpha = 1 - white;
        int g = (int) (colorTemp - alpha * 45);
        int b = (int) (colorTemp - alpha * 135);
        return Color.rgb(colorTemp, g, b);
    }

}
