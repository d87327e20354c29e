package com.heytap.msp.sdk.base;

public final class R {
    private R() {}
    public static final class string {
        /**
         * 应用名称.
         */
        public static final int app_name = 2131952871;

        private string() {}
    }
}
