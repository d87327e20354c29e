// Stand-in for the Tuya health SDK (not served by any registry): the cloud's per-product config
// entry that LocalConfigBean lists; no member of it is read in the app.
package com.tuya.smart.health.atop.bean;

public class ConfigDetailVO {
}
