package com.rm.base.app.mvp;

/**
 * <h2>mvp的基础Model方法</h2>
 */
public interface BaseDataSource {
}
