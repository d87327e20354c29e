package com.talbeto.sdk;

/**
 * One device operation: execute sends it and reports its result to the callback; cancel stops it.
 */
public interface TGCommand<T> {

    void execute(TGCallback<T> callback);

    void cancel();
}
