package com.rm.base.rule.im;

/**
 * Empty interface with no callbacks declared.
 */
public interface IMGroupListener {
}
