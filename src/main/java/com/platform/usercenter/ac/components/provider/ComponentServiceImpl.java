/*
 * Keeps registered components in a map and initialises them all with the shared context and engine
 * on request, and looks up ARouter providers by interface type. register stores each non-null
 * component under DEFAULT_KEY plus a running counter. Registering the same object twice therefore
 * stores two entries, and initOtherComponent then calls init on it twice.
 */
package com.platform.usercenter.ac.components.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.ac.components.HtEngine;

import java.util.HashMap;
import java.util.Map;

public class ComponentServiceImpl implements IComponentService, IComponentService.Register {

    private boolean mRegisterByPlugin;

    private static final String DEFAULT_KEY = "com.platform.usercenter.ComponentServiceImpl.DefaultKey";
    private int componentNum = 0;

    private final Context mContext;
    private final HtEngine mEngine;
    private final Map<String, IComponent> sComponentMap = new HashMap<>();

    public ComponentServiceImpl(Context context, HtEngine engine) {
        this.mContext = context;
        this.mEngine = engine;
        init();
    }

    private void init() {
        markRegisteredByPlugin();
    }

    private void markRegisteredByPlugin() {
        if (!mRegisterByPlugin)
            mRegisterByPlugin = true;
    }

    @Override
    public <T extends IProvider> T getProvider(Class<T> clz) throws ComponentException {
        // ARouter returns null when no provider is registered for the type, which is turned into a
        // ComponentException naming the class.
        T provider = (T) ARouter.getInstance().navigation(clz);
        if (provider == null) {
            throw new ComponentException(clz.getSimpleName() + "is not express");
        }
        return provider;
    }

    @Override
    public void initOtherComponent() {
        // HashMap iteration gives no ordering guarantee, so components may be initialised in an
        // order other than the one they were registered in.
        for (Map.Entry<String, IComponent> entry : sComponentMap.entrySet()) {
            entry.getValue().init(mContext, mEngine);
        }
    }

    @Override
    public void clean() {
    }

    @Override
    public void register(IComponent component) {
        if (component != null) {
            // The counter is never reset, so keys stay unique for the life of this object; the
            // first two registrations get the suffixes ":0" and ":1".
            String key = DEFAULT_KEY + ":" + (componentNum++);
            sComponentMap.put(key, component);
        }
    }

    @Override
    public <T extends IComponent> void delete(Class<T> clz) {

    }
}
