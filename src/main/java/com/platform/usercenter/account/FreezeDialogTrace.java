package com.platform.usercenter.account;

import java.util.HashMap;
import java.util.Map;

/**
 * Trace events of the frozen-account dialogs (FrozenFragment reports type "1", FrozenTokenFragment
 * "2"), as maps for AutoTrace.upload: the event and the dialog type.
 */
public final class FreezeDialogTrace {

    private FreezeDialogTrace() {
    }

    private static Map<String, String> event(String eventId, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("log_tag", "freeze_dialog");
        map.put("event_id", eventId);
        map.put("type", type);
        return map;
    }

    public static Map<String, String> page(String type) {
        return event("page", type);
    }

    public static Map<String, String> unfreezeBtn(String type) {
        return event("unfreeze_btn", type);
    }

    public static Map<String, String> cancelQuitBtn(String type) {
        return event("cancel_quit_btn", type);
    }
}
