/*
 * When the provider is created it lets the AutoSize library initialize, then installs a strategy
 * run for each activity: activities whose class name starts with the store package get global
 * density conversion, and all others have adaptation cancelled.
 */
package com.lanmenix.link.store;

import android.app.Activity;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.InitProvider;

public class MyAutoSizeInitProvider extends InitProvider {
    private final String storePackageName = "com.rm.store";
    public MyAutoSizeInitProvider() {

    }

    @Override
    public boolean onCreate() {
        boolean onCreate = super.onCreate();
        AutoSizeConfig.getInstance().setAutoAdaptStrategy((target, activity) -> {
            String className = activity.getComponentName().getClassName();
            if(className.startsWith(storePackageName)) {
                AutoSize.autoConvertDensityOfGlobal(activity);
            }else {
                AutoSize.cancelAdapt(activity);
            }
        });

        return onCreate;
    }
}
