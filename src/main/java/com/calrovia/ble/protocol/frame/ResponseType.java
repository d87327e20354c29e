package com.calrovia.ble.protocol.frame;

/** What a packet written to the scale answers: a push command, a query, or nothing known. */
public enum ResponseType {
    UNKNOWN, RESPONSE_PUSH_COMMAND, RESPONSE_QUERY_MESSAGE
}
