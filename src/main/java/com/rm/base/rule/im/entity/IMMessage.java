package com.rm.base.rule.im.entity;

/**
 * A message that was sent to a live room's group.
 */
public class IMMessage {
}
