package com.lanmenix.iot.bracelet.home.presenter;

/**
 * 如果新建 Presenter 并需要及时在 Presenter 中释放资源则需要继承此类
 */

public class LywPresenterCard implements CardLifecycle {

    /**
     * Empty by default; subclasses override it to release resources.
     */
    public void destroy() {

    }
}
