/*
 * Deprecated, empty Serializable type that carries nothing but its serialization version.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

@Deprecated
public class SNInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
