package com.talbeto.sdk.request;

import com.talbeto.sdk.DeviceSession;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.TGCommand;
import com.talbeto.sdk.protocol.Packet2;
import com.talbeto.sdk.util.MainThreadHandler;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A command run by the session's CommandDispatcher: send writes the packet's next chunk, the
 * packet's checkResponse judges each confirmed write and its onResponse each notification; the
 * status they return steers the dispatcher (send again, wait, done, or error code in the high half).
 */
public abstract class CommandMode<T> implements TGCommand<T> {
    /** Set on a confirmed write: the dispatcher then waits for the reply instead of resending. */
    private static final int F_REQUIRING = 0x0008;
    /** Error flag with code 10010 in the high half, for a reply the packet could not read. */
    private static final int READ_ERROR = (10010 << 16) | 0x100;
    private static final AtomicInteger SORT_KEYS = new AtomicInteger();

    protected final DeviceSession session;
    protected final Packet2<T> packet;
    private final int sortKey = SORT_KEYS.incrementAndGet();
    private TGCallback<T> callback;

    protected CommandMode(DeviceSession session, Packet2<T> packet) {
        this.session = session;
        this.packet = packet;
    }

    public int getPriority() {
        return 1;
    }

    public int getSortKey() {
        return sortKey;
    }

    public long getTimeout() {
        return 10000L;
    }

    public boolean isBlocking() {
        return true;
    }

    public void prepare() {
    }

    public void send(int priority) {
        session.write(packet.nextChunk(session.getMtu()));
    }

    /** A notification from the device. */
    public int matchResponse(byte[] data) {
        try {
            return packet.onResponse(data);
        } catch (IOException e) {
            return READ_ERROR;
        }
    }

    /** A write the device confirmed (target true), or a notification (false). */
    public int matchResponse(byte[] data, boolean target) {
        if (!target) {
            return matchResponse(data);
        }
        int status = packet.checkResponse(data);
        return status == 0 ? 0 : status | F_REQUIRING;
    }

    public void finish() {
        final T result = packet.getResult();
        packet.release();
        final TGCallback<T> cb = callback;
        if (cb != null) {
            MainThreadHandler.getInstance().post(() -> cb.onSuccess(result));
        }
    }

    public void fail(final Exception e) {
        packet.release();
        final TGCallback<T> cb = callback;
        if (cb != null) {
            MainThreadHandler.getInstance().post(() -> cb.onFailure(e));
        }
    }

    @Override
    public void execute(TGCallback<T> callback) {
        this.callback = callback;
        session.submit(this);
    }

    @Override
    public void cancel() {
        session.cancel(this);
    }
}
