package com.rm.base.rule.im;

/**
 * Generic empty interface; T is declared but no method uses it.
 */
public interface IMValueCallback<T> {
}
