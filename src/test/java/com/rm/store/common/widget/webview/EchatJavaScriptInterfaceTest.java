/*
 * Feeds callEchatNative a chatStaffInfo message and, through a listener that logs its calls,
 * checks that onChatStaffInfo fires once with the staff nickname.
 */
package com.rm.store.common.widget.webview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service page reports the staff member who takes the chat; the chat screen shows
 * that name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EchatJavaScriptInterfaceTest {

    @Test
    public void staffNicknameReachesTheChatScreen() {
        // Calls are logged in order, so an extra onChatEnd would show up in the assertion.
        List<String> calls = new ArrayList<>();
        EchatJavaScriptInterface bridge = new EchatJavaScriptInterface(new EchatJavaScriptInterface.OnJavaScriptListener() {
            @Override
            public void onLeaveState(boolean isLeave) {
            }

            @Override
            public void onChatEnd() {
                calls.add("end");
            }

            @Override
            public void onChatStaffInfo(String name) {
                calls.add("staff " + name);
            }
        });

        // value is a JSON string inside the outer JSON, so staffNickName is read only after a
        // second parse.
        bridge.callEchatNative("{\"functionName\":\"chatStaffInfo\",\"value\":\"{\\\"staffNickName\\\":\\\"Brendan\\\"}\"}");

        // A single entry rules out a stray onChatEnd or a repeated staff call.
        assertEquals("[staff Brendan]", calls.toString());
    }
}
