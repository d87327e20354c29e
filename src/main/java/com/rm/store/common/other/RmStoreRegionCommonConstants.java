/*
 * Forwards the region link getters of IRegionCommonConstants to a delegate set by the host through
 * setDelegate, as a lazily created singleton. Every getter returns an empty string, never null:
 * when no delegate is set, or when the delegate itself returns null. Setting the delegate to null
 * again brings back the all-empty answers.
 */
package com.rm.store.common.other;

import com.rm.base.rule.common.IRegionCommonConstants;

/**
 * The region links that the host app hands in (RmStoreCommonHelper.setRegionCommonConstants).
 * Before that every link is "".
 */
public class RmStoreRegionCommonConstants implements IRegionCommonConstants {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile RmStoreRegionCommonConstants instance;
    private IRegionCommonConstants delegate;

    private RmStoreRegionCommonConstants() {
    }

    public static RmStoreRegionCommonConstants getInstance() {
        if (instance == null) {
            synchronized (RmStoreRegionCommonConstants.class) {
                if (instance == null) {
                    instance = new RmStoreRegionCommonConstants();
                }
            }
        }
        return instance;
    }

    public void setDelegate(IRegionCommonConstants delegate) {
        this.delegate = delegate;
    }

    /**
     * Turns a null from the delegate into "", so callers can use each link without a null check.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public String getFacebookUrl() {
        return delegate == null ? "" : orEmpty(delegate.getFacebookUrl());
    }

    @Override
    public String getTwitterUrl() {
        return delegate == null ? "" : orEmpty(delegate.getTwitterUrl());
    }

    @Override
    public String getTwitterWebUrl() {
        return delegate == null ? "" : orEmpty(delegate.getTwitterWebUrl());
    }

    @Override
    public String getInstagramUrl() {
        return delegate == null ? "" : orEmpty(delegate.getInstagramUrl());
    }

    @Override
    public String getStoreLinkUrl() {
        return delegate == null ? "" : orEmpty(delegate.getStoreLinkUrl());
    }

    @Override
    public String getAlipayInstallUrl() {
        return delegate == null ? "" : orEmpty(delegate.getAlipayInstallUrl());
    }

    @Override
    public String getWeixinInstallUrl() {
        return delegate == null ? "" : orEmpty(delegate.getWeixinInstallUrl());
    }
}
