package com.lanmenix.link.sport.odmframework;

/**
 * 软件功能模块接口
 */
public interface ODMCard {

    /**
     * 对象释放着需要的清理
     */
    public void destroy();
}
