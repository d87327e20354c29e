/*
 * Lazily creates one shared config center on the first call; synchronization stops concurrent
 * first calls from building two, and later calls ignore their Context.
 */
package com.calrovia.commonlogic.config.fileconfig;

import android.content.Context;

import com.calrovia.commonlogic.config.fileconfig.impl.ConfigFileCenterImpl;

public class ConfigFileCenter {
    static private IConfigFileCenter instance = null;
    synchronized static public IConfigFileCenter getConfigCenter(Context context){
        if(instance == null){
            instance = new ConfigFileCenterImpl(context);
        }
        return instance;
    }
}
