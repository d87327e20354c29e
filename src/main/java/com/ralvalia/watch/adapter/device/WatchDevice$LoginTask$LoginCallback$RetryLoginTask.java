/*
 * Reruns a login by calling login on the same device again with the caller's original callback. It
 * reaches both through the LoginCallback of the failed attempt.
 */
package com.ralvalia.watch.adapter.device;

public class WatchDevice$LoginTask$LoginCallback$RetryLoginTask implements Runnable {
    public final WatchDevice$LoginTask$LoginCallback loginCallback;

    public WatchDevice$LoginTask$LoginCallback$RetryLoginTask(WatchDevice$LoginTask$LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        loginCallback.loginTask.device.login(loginCallback.loginTask.callback);
    }
}
