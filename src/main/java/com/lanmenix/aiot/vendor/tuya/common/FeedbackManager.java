/*
 * Submits user feedback to the Tuya cloud and reports the outcome through an IFeedbackCallback.
 * submitFeedback fixes chatbotAb at 8 and defers to submitFeedbackWithType. That method fails fast
 * when the SDK has no feedback service; otherwise it logs and forwards the SDK's success or error.
 */
package com.lanmenix.aiot.vendor.tuya.common;

import com.lanmenix.iot.common.callback.IFeedbackCallback;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaFeedback;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;

public class FeedbackManager {
  public static final String TAG = "FeedbackManager";
  private static volatile FeedbackManager instance = null;
  private FeedbackManager() {
  }

  public static FeedbackManager getInstance() {
    if (instance == null) {
      synchronized (FeedbackManager.class) {
        if (instance == null) {
          instance = new FeedbackManager();
        }
      }
    }
    return instance;
  }

  public void submitFeedback(String questionType, String content, String img, IFeedbackCallback callback) {
    submitFeedbackWithType(questionType, content, img, 8, callback);
  }

  public void submitFeedbackWithType(String questionType, String content, String img, int chatbotAb, IFeedbackCallback callback) {
    ITuyaFeedback feedback = TuyaHomeSdk.getTuyaFeekback();
    // Without the SDK feedback service, the callback gets code -1 and no request is made. The
    // callback must be non-null on every path.
    if (feedback == null) {
      String error = "feedBack error --> TuyaHomeSdk.getTuyaFeekback() is null";
      LogUtil.debugCallerAndSave(error, LogPath.tuyaDir);
      callback.logWithTag(-1, error);
      return;
    }
    feedback.getFeedbackManager().addFeedback(questionType, content, img, chatbotAb, new ITuyaDataCallback() {
      @Override
      public void onSuccess(Object result) {
        // The SDK result is cast to FeedbackMsgBean before it is logged and passed to the
        // callback.
        onFeedbackResult((FeedbackMsgBean)result);
      }

      public void onFeedbackResult(FeedbackMsgBean result) {
        LogUtil.debugCallerAndSave("feedBack " + questionType+" contact "+content+" , result = " + GsonUtil.toJson(result),LogPath.tuyaDir);
        callback.log(result);
      }

      @Override
      public void onError(String errorCode, String errorMsg) {
        LogUtil.debugCallerAndSave("feedBack error " + errorCode + errorMsg, LogPath.tuyaDir);

        // SDK error codes arrive as strings, and TuyaErrorUtils.toErrorCode converts them into the
        // callback's integer codes.
        callback.logWithTag(TuyaErrorUtils.toErrorCode(errorCode), errorMsg);
      }
    });
  }
}
