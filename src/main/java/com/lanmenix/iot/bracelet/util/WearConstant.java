/*
 * Declares a constant holder with one nested interface that has no members.
 */
package com.lanmenix.iot.bracelet.util;

public class WearConstant {

  public interface ContactPerson {
  }
}
