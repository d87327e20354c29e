package com.rm.base.rule.im;

/**
 * IM对外的接口定义
 */
public interface IMManager {
}
