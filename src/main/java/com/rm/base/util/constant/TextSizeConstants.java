package com.rm.base.util.constant;

import com.rm.base.app.helper.RegionHelper;

/**
 * Text sizes in sp that the store's views set in code. Chinese text is set one size smaller;
 * refresh is called when the region changes.
 */
public final class TextSizeConstants {
    public static float HEADLINE;
    public static float TITLE;
    public static float SUBTITLE;
    public static float BODY;
    public static float CAPTION;
    public static float BUTTON;
    public static float ACTION;
    public static float LINK;

    public static float TITLE_SIZE;
    public static float titleSize;
    public static float SIZE_TITLE;
    public static float TEXT_SIZE_TITLE;
    public static float HEADER_TEXT_SIZE;
    public static float SIZE_PRICE;
    public static float PRICE_TEXT_SIZE;
    public static float SIZE_NORMAL;
    public static float TEXT_SIZE_DEFAULT;
    public static float TEXT_SIZE_CN;
    public static float TEXT_SIZE_DIGIT;
    public static float ITEM_TEXT_SIZE;
    public static float QUANTITY_TEXT_SIZE;
    public static float SIZE_SMALL;
    public static float hintSize;
    public static float TEXT_SIZE_HINT;
    public static float TEXT_SIZE_TIP;
    public static float TEXT_SIZE_NOTICE;
    public static float TEXT_SIZE_SEPARATOR;
    public static float LABEL_SIZE;
    public static float LABEL_TEXT_SIZE;
    public static float TAG_TEXT_SIZE;
    public static float TEXT_SIZE_TAG;
    public static float TEXT_SIZE_HEAD_TAG;
    public static float TEXT_SIZE_ITEM_TAG;

    static {
        refresh();
    }

    private TextSizeConstants() {
    }

    public static void refresh() {
        float step = RegionHelper.get().isChina() ? 1f : 0f;
        HEADLINE = 20f - step;
        TITLE = TITLE_SIZE = titleSize = SIZE_TITLE = TEXT_SIZE_TITLE = HEADER_TEXT_SIZE = 16f - step;
        SUBTITLE = SIZE_PRICE = PRICE_TEXT_SIZE = 15f - step;
        BODY = BUTTON = ACTION = LINK = SIZE_NORMAL = TEXT_SIZE_DEFAULT = TEXT_SIZE_CN = TEXT_SIZE_DIGIT
                = ITEM_TEXT_SIZE = QUANTITY_TEXT_SIZE = 14f - step;
        CAPTION = SIZE_SMALL = hintSize = TEXT_SIZE_HINT = TEXT_SIZE_TIP = TEXT_SIZE_NOTICE
                = TEXT_SIZE_SEPARATOR = 12f - step;
        LABEL_SIZE = LABEL_TEXT_SIZE = TAG_TEXT_SIZE = TEXT_SIZE_TAG = TEXT_SIZE_HEAD_TAG
                = TEXT_SIZE_ITEM_TAG = 10f - step;
    }
}
