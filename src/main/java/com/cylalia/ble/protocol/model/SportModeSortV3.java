/*
 * Carries a count and a list of index-and-type entries, and prints both through toString.
 */
package com.cylalia.ble.protocol.model;

import java.util.List;

public class SportModeSortV3 {

  /**
   * Stored separately from the list; nothing here keeps it equal to the size of item.
   */
  public int num;
  public List<SportModeSortItemV3> item;

  @Override
  public String toString() {
    return "SportModeSortV3{" +
            "num=" + num +
            ", item=" + item +
            '}';
  }

  public static class SportModeSortItemV3 {
    public int index;
    public int type;

    @Override
    public String toString() {
      return "SportModeSortItem{" +
              "index=" + index +
              ", type=" + type +
              '}';
    }
  }
}
