package com.rm.base.app.helper;

import java.util.HashSet;

/**
 * env manager, switching env notifies all registered listeners.
 */
public class EnvHelper {

    private static volatile EnvHelper mInstance;

    /**
     * mEnv starts at 0, so a new helper reports production until switchEnv is called.
     */
    public static final int ENV_PRODUCT = 0;
    public static final int ENV_TEST = 1;
    public static final int ENV_PRE = 2;
    /**
     * A HashSet registers each listener once and gives no order for notification.
     */
    private final HashSet<EnvChangeListener> mEnvChangeListeners = new HashSet<>();
    /**
     * current env
     */
    private int mEnv;

    private EnvHelper() {

    }

    public static EnvHelper get() {
        if (mInstance == null) {
            synchronized (EnvHelper.class) {
                if (mInstance == null) {
                    mInstance = new EnvHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * switch env
     *
     * @param env {@link EnvHelper#ENV_PRODUCT} {@link EnvHelper#ENV_TEST} {@link EnvHelper#ENV_PRE}
     */
    public void switchEnv(int env) {
        // Listeners fire only on a real change, so switching to the current env does nothing. Any
        // int is stored, and a value outside the three constants makes every is-check false.
        if (mEnv != env) {
            mEnv = env;
            if (mEnvChangeListeners.size() == 0) {
                return;
            }
            // Listeners must not add or remove listeners inside change, since that alters the set
            // while it is being iterated.
            for (EnvChangeListener listener : mEnvChangeListeners) {
                listener.change(env);
            }
        }
    }

    /**
     * get current env
     *
     * @return current environment
     */
    public int getEnv() {
        return mEnv;
    }

    /**
     * is product env
     *
     * @return is product env
     */
    public boolean isProduct() {
        return mEnv == ENV_PRODUCT;
    }

    /**
     * is test env or not
     *
     * @return is test
     */
    public boolean isTest() {
        return mEnv == ENV_TEST;
    }

    /**
     * is pre env or not
     *
     * @return is pre env
     */
    public boolean isPre() {
        return mEnv == ENV_PRE;
    }

    public void addEnvChangeListener(EnvChangeListener listener) {
        // Null listeners are ignored here and in removeEnvChangeListener.
        if (listener == null) {
            return;
        }
        mEnvChangeListeners.add(listener);
    }

    public void removeEnvChangeListener(EnvChangeListener listener) {
        if (listener == null) {
            return;
        }
        mEnvChangeListeners.remove(listener);
    }

    public interface EnvChangeListener {
        void change(int environment);
    }
}
