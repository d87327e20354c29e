package com.lanmenix.iot.headset.tl.internal.datatype;

/**
 * 命令优先级
 */
public class CommandPriority {

}
