package com.lanmenix.iot.common.model.voice;

import java.io.Serializable;

/** One voice-assistant platform and whether this account has bound its skill. */
public class RlAuthorityBean implements Serializable {
    public String platformName;
    public boolean bind;

    public boolean isBind() {
        return bind;
    }
}
