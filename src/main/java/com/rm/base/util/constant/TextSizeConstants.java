/*
 * Holds text sizes in sp as static ints under several alias names, with each group of aliases
 * sharing one value. refresh recomputes every group from the current region, and the static block
 * runs it once when the class is first loaded. A field always holds the value from the last
 * refresh, so a size read before a region change keeps the old number until it is read again.
 */
package com.rm.base.util.constant;

import com.rm.base.app.helper.RegionHelper;

/**
 * Text sizes in sp that the store's views set in code. Chinese text is set one size smaller;
 * refresh is called when the region changes.
 */
public final class TextSizeConstants {
    public static int HEADLINE;
    public static int TITLE;
    public static int SUBTITLE;
    public static int BODY;
    public static int CAPTION;
    public static int BUTTON;
    public static int ACTION;
    public static int LINK;

    public static int TITLE_SIZE;
    public static int titleSize;
    public static int SIZE_TITLE;
    public static int TEXT_SIZE_TITLE;
    public static int HEADER_TEXT_SIZE;
    public static int SIZE_PRICE;
    public static int PRICE_TEXT_SIZE;
    public static int SIZE_NORMAL;
    public static int TEXT_SIZE_DEFAULT;
    public static int TEXT_SIZE_CN;
    public static int TEXT_SIZE_DIGIT;
    public static int ITEM_TEXT_SIZE;
    public static int QUANTITY_TEXT_SIZE;
    public static int SIZE_SMALL;
    public static int hintSize;
    public static int TEXT_SIZE_HINT;
    public static int TEXT_SIZE_TIP;
    public static int TEXT_SIZE_NOTICE;
    public static int TEXT_SIZE_SEPARATOR;
    public static int LABEL_SIZE;
    public static int LABEL_TEXT_SIZE;
    public static int TAG_TEXT_SIZE;
    public static int TEXT_SIZE_TAG;
    public static int TEXT_SIZE_HEAD_TAG;
    public static int TEXT_SIZE_ITEM_TAG;

    static {
        // This runs at class load, so RegionHelper.get() must already be able to answer isChina
        // the first time any field here is touched.
        refresh();
    }

    private TextSizeConstants() {
    }

    public static void refresh() {
        // In China step is 1 and every size drops by one: TITLE becomes 15 instead of 16, and
        // LABEL_SIZE becomes 9 instead of 10.
        int step = RegionHelper.get().isChina() ? 1 : 0;
        HEADLINE = 20 - step;
        TITLE = TITLE_SIZE = titleSize = SIZE_TITLE = TEXT_SIZE_TITLE = HEADER_TEXT_SIZE = 16 - step;
        SUBTITLE = SIZE_PRICE = PRICE_TEXT_SIZE = 15 - step;
        BODY = BUTTON = ACTION = LINK = SIZE_NORMAL = TEXT_SIZE_DEFAULT = TEXT_SIZE_CN = TEXT_SIZE_DIGIT
                = ITEM_TEXT_SIZE = QUANTITY_TEXT_SIZE = 14 - step;
        CAPTION = SIZE_SMALL = hintSize = TEXT_SIZE_HINT = TEXT_SIZE_TIP = TEXT_SIZE_NOTICE
                = TEXT_SIZE_SEPARATOR = 12 - step;
        LABEL_SIZE = LABEL_TEXT_SIZE = TAG_TEXT_SIZE = TEXT_SIZE_TAG = TEXT_SIZE_HEAD_TAG
                = TEXT_SIZE_ITEM_TAG = 10 - step;
    }
}
