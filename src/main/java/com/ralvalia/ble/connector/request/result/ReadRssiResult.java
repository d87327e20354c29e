package com.ralvalia.ble.connector.request.result;

/**
 * Result type of the read requests, which are sent without a callback.
 */
public class ReadRssiResult {
}
