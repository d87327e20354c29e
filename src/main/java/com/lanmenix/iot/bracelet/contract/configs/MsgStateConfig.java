/*
 * An empty class that, unlike the other configs here, does not implement IConfig.
 */
package com.lanmenix.iot.bracelet.contract.configs;

public class MsgStateConfig {
}
