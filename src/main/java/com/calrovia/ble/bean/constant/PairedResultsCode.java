package com.calrovia.ble.bean.constant;

/** Pairing result codes, with a text for the log. */
public enum PairedResultsCode {
    PAIR_SUCCESS(0), PAIR_FAILURE(-1);

    private final int code;

    PairedResultsCode(int code) {
        this.code = code;
    }

    /** The log text for a result code: its name, or the number itself when unknown. */
    public static String getValue(int code) {
        for (PairedResultsCode c : values()) {
            if (c.code == code) {
                return c.name();
            }
        }
        return String.valueOf(code);
    }
}
