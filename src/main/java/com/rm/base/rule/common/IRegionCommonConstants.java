package com.rm.base.rule.common;

/**
 * Links that depend on the host app and its region: the store's social pages and the install
 * pages of payment apps.
 */
public interface IRegionCommonConstants {
    String getFacebookUrl();

    String getTwitterUrl();

    String getTwitterWebUrl();

    String getInstagramUrl();

    String getStoreLinkUrl();

    String getAlipayInstallUrl();

    String getWeixinInstallUrl();
}
