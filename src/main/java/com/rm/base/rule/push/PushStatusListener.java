package com.rm.base.rule.push;

/**
 * 用于定义推送结果的接口
 */
public interface PushStatusListener {
}
