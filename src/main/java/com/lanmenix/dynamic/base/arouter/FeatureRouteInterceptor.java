/*
 * ARouter interceptor that installs Play Feature Delivery modules on demand. Before each
 * navigation it maps the route group to a dynamic module name. If that module is not yet
 * installed, it asks SplitInstallManager to install it. init must run before process, because it
 * creates the manager that the install helpers use. Install results only get logged, and
 * navigation continues in every branch without waiting for them.
 */
package com.lanmenix.dynamic.base.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.lanmenix.iot.common.log.Logger;

import java.util.Locale;

public class FeatureRouteInterceptor implements IInterceptor, SplitInstallStateUpdatedListener {
    SplitInstallManager installManager;
    Context context;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Only postcards not already flagged green channel are checked for a missing module.
        if (!postcard.isGreenChannel()) {
            boolean result = installFeatureForRoute(postcard);
            if (!result) {
                // No install was started, for example an unknown group, "/link", a module already
                // present, or a caught error. The postcard is flagged green channel before
                // continuing.
                callback.onContinue(postcard.greenChannel());
                return;
            }
        }
        // Reached on every other path, so navigation never waits for an install to finish.
        callback.onContinue(postcard);

    }

    @Override
    public void init(Context context) {
        // Creates the manager and registers this object for session updates, which onStateUpdate
        // passes to onInstallStateChanged.
        this.context = context;
        installManager = SplitInstallManagerFactory.create(context);
        installManager.registerListener(this);
    }

    @Override
    public void onStateUpdate(SplitInstallSessionState splitInstallSessionState) {
        onInstallStateChanged(splitInstallSessionState);
    }

    /**
     * Returns true only when an install request was issued. For example, group "smartsOutlet" maps
     * to "AIotAppOutlet"; if that name is absent from the installed set, startModuleInstall runs
     * and returns true.
     */
    public boolean installFeatureForRoute(Postcard postcard) {
        String module = null;
        // A null group makes the String switch throw NullPointerException, which is not caught in
        // this method.
        switch (postcard.getGroup()) {
            case "ac_controller":
                module = "AIotAppAcController";
                break;
            case "smartHome":
                module = "AIotApp";
                break;
            case "smartsOutlet":
                module = "AIotAppOutlet";
                break;
            // Returns early and leaves module unset, so it behaves the same as an unmapped group.
            case "/link":
                return false;
            case "smartLamp":
                module = "AIotAppLamp";
                break;
            case "bracelet":
                module = "realmeBracelet";
                break;
            case "smartscale":
                module = "realmeSmartScale";
                break;
            case "headset":
                module = "realmeHeadset";
                break;
            case "camera":
                module = "AIotAppCamera";
                break;
            default:

        }
        // An unmapped group or an already installed module means there is nothing to install.
        if (module == null || isModuleInstalled(module)) {
            return false;
        }
        try {
            return startModuleInstall(module);
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Public hook with an empty body; it receives every session state forwarded from
     * onStateUpdate.
     */
    public void onInstallStateChanged(SplitInstallSessionState splitInstallSessionState) {
    }

    private boolean startModuleInstall(String module) {
        SplitInstallRequest.Builder buildder = SplitInstallRequest.newBuilder();
        // Requests the module together with resources for the device's current default language.
        buildder.addModule(module).addLanguage(Locale.getDefault());

        try {
            // startInstall returns a Task at once, so these listeners run later and only log; the
            // outcome never reaches the caller.
            installManager.startInstall(buildder.build())
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // Casts the failure to SplitInstallException to read its error code;
                            // any other exception type would throw ClassCastException inside this
                            // listener.
                            int errorCode = ((SplitInstallException) e).getErrorCode();
                            Logger.debug("install onfailure : " + errorCode);
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            // The Integer delivered on success is the install session id.
                            Logger.debug("install onsuccess : " + integer);
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<Integer>() {
                        @Override
                        public void onComplete(Task<Integer> task) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when startInstall threw, because the catch above only prints the stack
        // trace.
        return true;
    }

    private boolean isModuleInstalled(String module) {
        // Exact name match against the set of modules the manager reports as installed.
        return installManager.getInstalledModules().contains(module);
    }
}
