package com.rm.base.rule.push;

/**
 * 取消注册接口
 */
public interface PushUnRegisterListener {
}
