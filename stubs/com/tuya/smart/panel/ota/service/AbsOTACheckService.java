// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.panel.ota.service;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.panel.ota.api.IOTACheckResult;

public abstract class AbsOTACheckService extends MicroService {
    public abstract void autoCheck(Context context, String devId);

    public abstract void check(Context context, String devId);

    public abstract void check(Context context, String devId, boolean b);

    public abstract void autoCheck(Context context, String devId, IOTACheckResult result);

    public abstract void autoCheck(Context context, String devId, IOTACheckResult result, boolean b);

    public abstract void check(Context context, String devId, IOTACheckResult result);
}
