package com.lanmenix.iot.bracelet.contract.ota;

/**
 * The firmware-update model a DFU presenter holds; the presenter keeps its state in its own
 * fields, so this carries none.
 */
public class DfuModel {
}
