package com.lanmenix.iot.headset.tl.internal.config;

/**
 * Configuration for data transfer
 */

public class TransferConfig {

}
