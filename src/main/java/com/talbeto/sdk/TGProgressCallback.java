package com.talbeto.sdk;

/**
 * A command result with progress on the way: what is in progress, how far, out of how much.
 */
public interface TGProgressCallback<T> extends TGCallback<T> {

    void onProgress(int what, int progress, int max);
}
