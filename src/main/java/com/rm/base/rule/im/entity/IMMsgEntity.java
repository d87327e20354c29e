package com.rm.base.rule.im.entity;

/**
 * A simple (system or custom) message received from the IM service.
 */
public class IMMsgEntity {
}
