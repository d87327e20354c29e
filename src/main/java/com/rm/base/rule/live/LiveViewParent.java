package com.rm.base.rule.live;

/**
 * Empty interface, so any class can implement it.
 */
public interface LiveViewParent {
}
