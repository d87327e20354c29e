/*
 * Request variant that adds a sequence number to the common request fields.
 */
package protocol.client.request;

import com.ralvalia.ble.connector.error.BleError;

public class SequencedRequest<T, E extends BleError> extends RequestBase<T, E> {
    public int sequence;
}
