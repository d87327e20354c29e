package com.heytap.httpdns.env;

/** Which DNS servers the client speaks to: the released ones, or a test or development set. */
public enum ApiEnv {
    RELEASE,
    TEST,
    DEV
}
