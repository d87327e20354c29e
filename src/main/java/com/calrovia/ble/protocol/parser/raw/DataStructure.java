package com.calrovia.ble.protocol.parser.raw;

/** One field of a raw data pattern: its length in the data. */
public interface DataStructure {

    int getLength();
}
