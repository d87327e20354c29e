/*
 * Moves connection-state events, raw characteristic bytes and protobuf requests from whatever
 * thread calls a send method onto one looper, where a handler calls the matching abstract
 * callback. Subclasses implement the six abstract methods, and producers call the send methods.
 * Errors travel as the message object. Bytes and UUIDs travel in a Bundle. A protobuf request is
 * turned into a ByteString, put in a Bundle, and parsed again into a new RbpMsg on the handler
 * thread before it is delivered.
 */
package com.ralvalia.watch.protocol.callback;

import protocol.client.crypto.cipher.CipherType;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import java.util.UUID;

public abstract class AsyncProtocolConnectCallback<R, E extends BleError> {

    @SuppressWarnings("rawtypes")
    private CallbackHandler callbackHandler;

    @SuppressWarnings("unchecked")
    public AsyncProtocolConnectCallback() {
        // myLooper returns null on a thread without a looper, such as a plain worker thread. In
        // that case callbacks run on the main thread; otherwise they run on the thread that built
        // this object.
        Looper looper = Looper.myLooper();
        @SuppressWarnings("rawtypes") CallbackHandler tempCallbackHandler;
        if (looper != null) {
            tempCallbackHandler = new CallbackHandler(this, looper);
        } else {
            tempCallbackHandler = new CallbackHandler(this, Looper.getMainLooper());
        }
        callbackHandler = tempCallbackHandler;
    }

    @SuppressWarnings("unused")
    public void sendBytesRequestMessage(UUID serviceId, UUID characterId, byte[] bytes) {
        if (callbackHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(CallbackHandler.KEY_SERVICE_ID, serviceId);
            bundle.putSerializable(CallbackHandler.KEY_CHARACTER_ID, characterId);
            bundle.putByteArray(CallbackHandler.KEY_BYTES, bytes);
            // obtainMessage takes a pooled Message already targeted at this handler. The Bundle is
            // attached with setData so the UUIDs and bytes arrive together.
            Message msg = callbackHandler.obtainMessage(CallbackHandler.MSG_BYTES);
            msg.setData(bundle);
            callbackHandler.sendMessage(msg);
        }
    }

    public void sendConnectedMessage() {
        if (callbackHandler != null) {
            callbackHandler.sendMessage(callbackHandler.obtainMessage(CallbackHandler.MSG_CONNECTED));
        }
    }

    public void sendConnectingMessage() {
        if (callbackHandler != null) {
            callbackHandler.sendMessage(callbackHandler.obtainMessage(CallbackHandler.MSG_CONNECTING));
        }
    }

    public void sendDisconnectedMessage(E error) {
        if (callbackHandler != null) {
            // The error goes in msg.obj rather than a Bundle, so it reaches onDisconnected as the
            // same instance, and a null error passes through as null.
            callbackHandler.sendMessage(callbackHandler.obtainMessage(CallbackHandler.MSG_DISCONNECTED, error));
        }
    }

    public void sendFailureMessage(E error) {
        if (callbackHandler != null) {
            callbackHandler.sendMessage(callbackHandler.obtainMessage(CallbackHandler.MSG_FAILURE, error));
        }
    }

    public void sendPbRequestMessage(R request, CipherType cipherType) {
        if (callbackHandler != null) {
            Message msg = callbackHandler.obtainMessage(CallbackHandler.MSG_REQUEST);
            Bundle bundle = new Bundle();
            // Only RbpMsg requests are put into the Bundle. Any other R type is sent with an empty
            // Bundle.
            if (request instanceof PBRbp.RbpMsg) {
                PBRbp.RbpMsg rbpMsg = (PBRbp.RbpMsg) request;
                // The message travels as its ByteString, which is Serializable, and the handler
                // parses it back into an RbpMsg.
                bundle.putSerializable(CallbackHandler.KEY_RBP_MSG, rbpMsg.toByteString());
                bundle.putSerializable(CallbackHandler.KEY_CRYPTO, cipherType);
            }
            msg.setData(bundle);
            callbackHandler.sendMessage(msg);
        }
    }

    abstract public void onConnected();

    abstract public void onConnecting();

    abstract public void onDisconnected(E bleError);

    abstract public void onFailure(E bleError);

    abstract public void receiveBytesRequest(UUID serviceId, UUID characterId, byte[] bytes);

    abstract public void receivePbRequest(R request, CipherType cipherType);

    /**
     * The class is static, so it holds only the explicit callback reference passed to its
     * constructor. That reference stays reachable until the queued messages are handled.
     */
    public static class CallbackHandler<R, E extends BleError> extends Handler {
        /**
         * Each message type has its own code, and each Bundle key is shared only between the
         * matching send method and the handler branch that reads it.
         */
        private static final int MSG_BYTES = 106;
        private static final String KEY_BYTES = "key_bytes";
        private static final String KEY_SERVICE_ID = "key_service_id";
        private static final String KEY_CHARACTER_ID = "key_character_id";

        private static final int MSG_CONNECTING = 101;
        private static final int MSG_CONNECTED = 102;
        private static final int MSG_DISCONNECTED = 103;
        private static final int MSG_FAILURE = 104;
        private static final int MSG_REQUEST = 105;

        private static final String KEY_RBP_MSG = "key_rbp_msg";
        private static final String KEY_CRYPTO = "key_crypto";

        private AsyncProtocolConnectCallback<R, E> mCallback;

        public CallbackHandler(AsyncProtocolConnectCallback<R, E> mCallback, Looper looper) {
            super(looper);
            this.mCallback = mCallback;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Codes not listed below fall through to default and are ignored.
            switch (msg.what) {
                case MSG_BYTES: {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        byte[] bytes = bundle.getByteArray(KEY_BYTES);
                        // Each cast relies on the value having been stored under this key by
                        // sendBytesRequestMessage. A missing key gives null, which is passed on
                        // unchanged.
                        UUID serviceId = (UUID) bundle.getSerializable(KEY_SERVICE_ID);
                        UUID characterId = (UUID) bundle.getSerializable(KEY_CHARACTER_ID);
                        mCallback.receiveBytesRequest(serviceId, characterId, bytes);
                    }
                    break;
                }
                case MSG_CONNECTED: {
                    mCallback.onConnected();
                    break;
                }
                case MSG_CONNECTING: {
                    mCallback.onConnecting();
                    break;
                }
                case MSG_DISCONNECTED: {
                    // This cast is unchecked; it holds because only sendDisconnectedMessage and
                    // sendFailureMessage, both typed with E, put an object here.
                    mCallback.onDisconnected((E) msg.obj);
                    break;
                }
                case MSG_FAILURE: {
                    mCallback.onFailure((E) msg.obj);
                    break;
                }
                case MSG_REQUEST: {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        ByteString rbpBytes = (ByteString) bundle.getSerializable(KEY_RBP_MSG);
                        CipherType cipherType = (CipherType) bundle.getSerializable(KEY_CRYPTO);
                        try {
                            // If the bytes are malformed, the stack trace is printed and
                            // receivePbRequest is not called for this message.
                            PBRbp.RbpMsg rbpMsg = PBRbp.RbpMsg.parseFrom(rbpBytes);
                            // The unchecked cast to R is correct only when R is RbpMsg or a
                            // supertype of it.
                            mCallback.receivePbRequest((R) rbpMsg, cipherType);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
