package com.rm.base.rule.im;

/**
 * IM初始化结果回调
 */
public abstract class IMInitListener {
}
