/*
 * ARouter service contract for an extension page; by default an implementation reports itself
 * unavailable, with an empty title and empty fallback text.
 */
package com.torlevex.usercenter.api.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICommonExtProvider extends IProvider {

    String getProviderId();

    default boolean isAvailable() {
        return false;
    }

    default String getDefaultTitle() {
        return "";
    }

    String getCurrentUrl();

    void refresh();

    /**
     * 网页加载异常、断网等时带有Tip的文案。
     */
    default String getFallbackText() {
        return "";
    }


}
