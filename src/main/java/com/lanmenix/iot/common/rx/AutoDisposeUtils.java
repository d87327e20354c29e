package com.lanmenix.iot.common.rx;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.AutoDisposePlugins;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class AutoDisposeUtils {


    static {
        // Registered once when the class loads. Subscriptions made outside their lifecycle scope
        // are logged to the bug directory instead of throwing.
        AutoDisposePlugins.setOutsideScopeHandler(outsideScopeException -> {
            outsideScopeException.fillInStackTrace();
            LogUtil.debugAndSave(outsideScopeException.getMessage(), LogPath.bugDir);
        });
    }


    public static <T> AutoDisposeConverter<T> autoDispose(LifecycleOwner lifecycleOwner){
        // Always disposes at ON_DESTROY, whatever state the owner is in when subscribing. Without
        // an owner (the view is already gone) the subscription is unbound and runs to its end.
        if (lifecycleOwner == null) {
            return AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        }
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY));
    }

}
