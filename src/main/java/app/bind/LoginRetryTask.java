/*
 * Runnable that starts a fresh login, with a null callback, on the device held by the owner's
 * StopOtaCallback.
 */
package app.bind;

public class LoginRetryTask implements Runnable {
    public final StopOtaCallback.DisconnectCallback owner;

    public LoginRetryTask(StopOtaCallback.DisconnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.stopOta.device.login(null);
    }
}
