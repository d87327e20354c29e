/*
 * Maps names to Long sizes; the map starts empty, never null.
 */
package com.lanmenix.iot.bracelet.contract.ota;

import java.util.HashMap;
import java.util.Map;

public class DfuUpdateConfig {

  public Map<String, Long> sizeByName;

  public DfuUpdateConfig() {
    this.sizeByName = new HashMap<>();
  }
}
