/*
 * ARouter service exposing a single flag that says whether CTA is enabled.
 */
package com.torlevex.usercenter.api.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPublicCtaProvider extends IProvider {
    boolean isCtaEnabled();
}
