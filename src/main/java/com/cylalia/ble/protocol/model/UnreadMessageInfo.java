/*
 * Deprecated serializable type with no fields; it declares only its serialVersionUID.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

@Deprecated
public class UnreadMessageInfo implements Serializable {
  private static final long serialVersionUID = 1L;
}
