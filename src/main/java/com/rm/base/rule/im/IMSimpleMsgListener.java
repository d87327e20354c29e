package com.rm.base.rule.im;

/**
 * Abstract class with no members, so subclasses override nothing.
 */
public abstract class IMSimpleMsgListener {
}
