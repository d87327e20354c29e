/*
 * Finishes the login session start. A write failure cancels timeout message 1 and reports the
 * error, and a write success is only logged. The actual outcome comes through onResponse when the
 * token characteristic reports data. All state is shared with the LoginNotifyCallback that created
 * this object.
 */
package app.bind;

import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.request.result.WriteResult;
import com.ralvalia.ble.connector.utils.ByteUtil;

import java.util.UUID;

/**
 * writes the login session start command and waits for the token characteristic reply
 */

public class LoginSessionWriteCallback extends AsyncBleCallback<WriteResult, BleError> {
    public final LoginNotifyCallback state;

    public LoginSessionWriteCallback(LoginNotifyCallback state) {
        this.state = state;
    }

    @Override
    public void onFailure(BleError error) {
        state.timeoutHandler.removeMessages(1);
        BleLogger.i("ralvalia-wa-login", "startRalvaliaLoginSession writeCharacter RALVALIA_LOGIN_SESSION_START onFailure:" + error);
        if (state.callback != null) {
            state.callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(WriteResult response) {
        BleLogger.i("ralvalia-wa-login", "startRalvaliaLoginSession writeCharacter RALVALIA_LOGIN_SESSION_START onSuccess");
    }

    @Override
    public void onResponse(UUID serviceUuid, UUID characterUuid, byte[] value) {
        // Only notifications from the token characteristic of the MI service are handled;
        // compareTo returning 0 means the UUIDs are equal.
        if (BleSetting.SERVICE_MI.compareTo(serviceUuid) == 0
                && BleSetting.CHARACTER_MI_TOKEN.compareTo(characterUuid) == 0) {
            // A pending message 1 means the timeout has not fired yet. Removing it makes only the
            // first matching reply count, so any later reply is ignored.
            if (state.timeoutHandler.hasMessages(1)) {
                state.timeoutHandler.removeMessages(1);
                // At least 4 bytes are required: a 4-byte reply passes, while a 3-byte or null
                // reply is only logged. The raw bytes are passed on unchanged.
                if (value != null && value.length >= 4) {
                    BleLogger.i("ralvalia-wa-login", "startRalvaliaLoginSession onCharacterChanged success");
                    if (state.callback != null) {
                        state.callback.sendSuccessMessage(value);
                    }
                } else {
                    BleLogger.e("ralvalia-wa-login", "startRalvaliaLoginSession onCharacterChanged value wrong " + ByteUtil.byteToString(value));
                }
            }
        }
    }

}
