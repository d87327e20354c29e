/*
 * Checks that a Message whose response data is JSON text serialises through toJson with that data
 * nested as a JSON object, not as a quoted string.
 */
package com.rm.base.jsbridge;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The answer that the bridge hands back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageTest {

    @Test
    public void aJsonAnswerReachesThePageAsAnObject() throws Exception {
        Message answer = new Message();
        answer.setResponseId("cb_1");
        answer.setResponseData("{\"ok\":true}");

        JSONObject sent = new JSONObject(answer.toJson());

        // getJSONObject throws if responseData came out as a plain string, so this line also
        // checks the nesting.
        assertEquals(true, sent.getJSONObject("responseData").getBoolean("ok"));
    }
}
