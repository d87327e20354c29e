package com.lanmenix.iot.common.share.impl.qq;

import com.lanmenix.iot.common.share.ui.BaseActionActivity;

/**
 * Target activity for QQPlatform (as FacebookActionActivity for FacebookPlatform): all behaviour
 * comes from BaseActionActivity, which hands the share result on to the platform.
 */
public class QQActionActivity extends BaseActionActivity {
}
