// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;

import java.util.ArrayList;
import java.util.List;

/** Feedback that the user files about a device or the app; filed messages are kept. */
public class ITuyaFeedback {
    private final FeedbackManager feedbackManager = new FeedbackManager();

    public FeedbackManager getFeedbackManager() {
        return feedbackManager;
    }

    public static class FeedbackManager {
        private final List<FeedbackMsgBean> messages = new ArrayList<>();

        public void addFeedback(String type, String content, String image, int chatbotAb, ITuyaDataCallback callback) {
            if (content == null || content.isEmpty()) {
                callback.onError("PARAM_ILLEGAL", "feedback content is empty");
                return;
            }
            FeedbackMsgBean bean = new FeedbackMsgBean();
            bean.setType(type);
            bean.setContent(content);
            bean.setImage(image);
            bean.setCtime(System.currentTimeMillis());
            synchronized (messages) {
                bean.setId(messages.size() + 1);
                messages.add(bean);
            }
            callback.onSuccess(bean);
        }
    }
}
