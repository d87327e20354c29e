package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * The band's answer about the languages it can download; the app only takes note of the answer.
 */
public class CanDownLangInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
