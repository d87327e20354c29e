/*
 * Empty abstract class that is passed to LiveViewParent.setLivePlayerListener; it declares no
 * members.
 */
package com.rm.base.rule.live;

public abstract class LivePlayerListener {
}
