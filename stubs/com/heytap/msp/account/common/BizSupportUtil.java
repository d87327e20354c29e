// Stand-in for the platform account SDK's support check (sign-in service not rebuilt): this host has no
// system account app, so the user centre is never supported and callers take the web sign-in.
package com.heytap.msp.account.common;

import android.content.Context;

public class BizSupportUtil {

    public static boolean isSupportUC(Context context) {
        return false;
    }
}
