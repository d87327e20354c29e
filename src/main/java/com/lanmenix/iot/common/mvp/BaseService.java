package com.lanmenix.iot.common.mvp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the started (not bound) services: a bind request gets no binder unless a subclass
 * offers one.
 */
public abstract class BaseService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
