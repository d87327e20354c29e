/*
 * Request that carries its own parser for the response bytes, plus a raw-response flag and a
 * separate untyped callback for that mode.
 */
package protocol.client.request;

import com.google.protobuf.ByteString;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.utils.RandomUtil;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class ParsedRequest<R, E extends BleError> extends RequestBase<R, E> {
    public boolean rawResponse;
    public ResponseParser<R> parser;
    public AsyncProtocolCallback<Object, BleError> rawCallback;

    public ParsedRequest() {
        // Each instance draws a random id bounded by 1000000; the ids are not checked for
        // uniqueness.
        requestId = RandomUtil.randomInt(1000000);
    }

    public interface ResponseParser<R> {
        /**
         * May throw; a parsing failure is signalled through the exception.
         */
        R parse(ByteString response) throws Exception;
    }
}
