/*
 * Declares five empty marker annotations with source retention, so compiled classes do not keep
 * them. The public no-argument constructor builds an instance that holds no state.
 */
package com.lanmenix.iot.headset.tl.protocol.upgrade;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UpgradeProtocol {

    public UpgradeProtocol() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OTA_TEST_MODE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BLOCK_CHECK {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UPGRADE_STATUS {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UPGRADE_RESUME_POINT {
    }
}
