package com.lanmenix.iot.common.webview;

import com.lanmenix.iot.common.utils.GsonUtil;

/**
 * Reads the JSON that web pages pass to WebViewBridgeFace; a page that sends no JSON or bad JSON
 * gets no answer (null).
 */
public final class ParseWebDataHelper {

    private ParseWebDataHelper() {
    }

    public static ShowTitleData parseShowTitleData(String json) {
        return GsonUtil.fromJson(json, ShowTitleData.class);
    }

    public static EventTracking parseEventTracking(String json) {
        return GsonUtil.fromJson(json, EventTracking.class);
    }

    public static MarkData parseMarkData(String json) {
        return GsonUtil.fromJson(json, MarkData.class);
    }

    /** Title bar of the page: a title and an optional right button that opens a link. */
    public static class ShowTitleData {
        private String title;
        private String rightButtonStr;
        private String rightButtonUrl;

        public String getTitle() {
            return title;
        }

        public String getRightButtonStr() {
            return rightButtonStr;
        }

        public String getRightButtonUrl() {
            return rightButtonUrl;
        }
    }

    public static class EventTracking {
        private int type;

        public int getType() {
            return type;
        }
    }

    /** Whether the page is marked (1) or not (0). */
    public static class MarkData {
        private int mark;

        public int getMark() {
            return mark;
        }
    }
}
