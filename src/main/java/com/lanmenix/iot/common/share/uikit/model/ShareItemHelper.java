/*
 * Builds share menu entries from three parallel tables indexed alike: the icon array, the code
 * array and the realme_common_shareitems string array. Each preset method passes a fixed list of
 * codes to buildItems, which looks up each code and returns the matching entries.
 */
package com.lanmenix.iot.common.share.uikit.model;

import android.content.Context;

import com.lanmenix.iot.common.R;

import java.util.ArrayList;

public class ShareItemHelper {
    /**
     * Nine icons; the first two positions use the same icon, so codes 302 and 305 look alike in
     * the menu.
     */
    static int[] iconResIds = new int[]{
            R.mipmap.ic_share_wx,
            R.mipmap.ic_share_wx,
            R.mipmap.ic_share_wx_moments,
            R.mipmap.ic_share_qq, R.mipmap.ic_share_pic,
            R.mipmap.ic_share_clipboard,
            R.mipmap.ic_share_local_save,
            R.mipmap.ic_share_facebook,
            R.mipmap.ic_share_twitter
    };

    // 与 iconResIds 及字符串数组 realme_common_shareitems 按下标一一对应
    static int[] shareCodes = new int[]{
            302,
            305,
            303,
            300,
            307,
            308,
            309,
            310,
            311
    };


    /**
     * The output follows the order of the requested codes. A code absent from the table adds
     * nothing, and a code given twice adds two entries; for example, getMinimalItems yields four
     * items in the order 302, 303, 300, 309. The string array needs a name at every matched index.
     */
    public static ArrayList<ShareItem> buildItems(Context context, int... shareCodes) {
        String[] names = context.getResources().getStringArray(R.array.realme_common_shareitems);
        ArrayList<ShareItem> items = new ArrayList<>();
        for (int i = 0; i < shareCodes.length; i++) {
            int sharecode = shareCodes[i];
            // The varargs parameter hides the static shareCodes field, so the table must be
            // reached through the class-qualified name.
            for (int splitIndex = 0; splitIndex < ShareItemHelper.shareCodes.length; splitIndex++) {
                if (sharecode != ShareItemHelper.shareCodes[splitIndex]) continue;
                items.add(new ShareItem(names[splitIndex], iconResIds[splitIndex], ShareItemHelper.shareCodes[splitIndex]));
            }
        }
        return items;
    }

    public static ArrayList<ShareItem> getItemsWithSave(Context context){
        return buildItems(context,
                302,
                303,
                300,
                310,
                311,
                309);
    }

    public static ArrayList<ShareItem> getItemsWithClipboard(Context context){
        return buildItems(context,
                302,
                303,
                300,
                310,
                311,
                308);
    }

    public static ArrayList<ShareItem> getMinimalItems(Context context){
        return buildItems(context,
                302,
                303,
                300,
                309);
    }

    /** Targets for a captured picture, one row of five in the screenshot sheet. */
    public static ArrayList<ShareItem> getScreenShotItems(Context context) {
        return buildItems(context,
                302,
                303,
                300,
                310,
                311);
    }
}
