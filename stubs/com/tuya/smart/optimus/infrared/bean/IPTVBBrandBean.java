// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.bean;

/** A set-top-box brand. */
public class IPTVBBrandBean {
}
