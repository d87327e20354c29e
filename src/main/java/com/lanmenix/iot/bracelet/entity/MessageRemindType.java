package com.lanmenix.iot.bracelet.entity;

/**
 * The kind of message reminder a toggle on the reminder screen stands for.
 */
public enum MessageRemindType {
    Sms
}
