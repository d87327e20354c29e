package com.rm.base.app.helper;

import android.text.TextUtils;

import com.rm.base.util.AppUtils;

/**
 * Classifies the install channel by substring match on AppUtils.getChannel().
 */
public class ChannelHelper {

    /**
     * app store
     */
    public static final String STORE = "store";

    /**
     * buy channel
     */
    public static final String LINK = "link";

    /**
     * community channel
     */
    public static final String COMMUNITY = "realmecomm";

    private volatile static ChannelHelper mInstance;

    private ChannelHelper() {
    }

    /**
     * Double-checked lazy init. mInstance is volatile so other threads never see a half-built
     * instance.
     */
    public static ChannelHelper get() {
        if (mInstance == null) {
            synchronized (ChannelHelper.class) {
                if (mInstance == null)
                    mInstance = new ChannelHelper();
            }
        }
        return mInstance;
    }

    /**
     * is store install by app
     *
     * @return is store
     */
    public boolean isInStore() {
        String channel = AppUtils.getChannel();
        // A null or empty channel counts as store. isInLink and isInCommunity both return false
        // for it.
        if (TextUtils.isEmpty(channel))
            return true;
        // This is a substring match, so one channel string can satisfy more than one of these
        // checks.
        return channel.contains(STORE);
    }

    /**
     * is buy install by app
     *
     * @return is buy channel
     */
    public boolean isInLink() {
        String channel = AppUtils.getChannel();
        if (TextUtils.isEmpty(channel))
            return false;
        return channel.contains(LINK);
    }

    /**
     * is community install by app
     *
     * @return is community channel
     */
    public boolean isInCommunity() {
        String channel = AppUtils.getChannel();
        if (TextUtils.isEmpty(channel))
            return false;
        return channel.contains(COMMUNITY);
    }
}
