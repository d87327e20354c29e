package com.calrovia.ble.bean.constant;

/** Unbind results a scale reports (and the app confirms), with a text for the log. */
public enum UnbindResultsStatus {
    UNBIND_FAILURE(0), UNBIND_SUCCESS(1);

    private final int code;

    UnbindResultsStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The log text for a result code: its name, or the number itself when unknown. */
    public static String getValue(int code) {
        for (UnbindResultsStatus c : values()) {
            if (c.code == code) {
                return c.name();
            }
        }
        return String.valueOf(code);
    }
}
