package com.rm.base.rule.im;

/**
 * Empty interface with no methods to implement.
 */
public interface IMCallback {
}
