/*
 * Serializable wrapper around a single int distance, with a toString for logging.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

public class TranDistanceToBle implements Serializable {

  public int distance;

  @Override
  public String toString() {
    return "TranDistanceToBle{" +
        "distance=" + distance +
        '}';
  }
}
