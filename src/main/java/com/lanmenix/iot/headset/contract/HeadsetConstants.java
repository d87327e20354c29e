/*
 * Declares a headset constants interface that currently has no members.
 */
package com.lanmenix.iot.headset.contract;

public interface HeadsetConstants {

}
