/*
 * Presenter for the main screen, built on the DFU presenter base. It reads device switches from
 * the device config card: notice, find-phone, call reminder and music. It also re-uploads DFU step
 * logs held in three local lists. Each cached entry is a JSON RecordDfuLogReq string. It is sent
 * to the endpoint that matches its list, and the result is logged to logcat and to the DFU log
 * file.
 */
package com.lanmenix.link.sport.modules;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.prinono.app.comm.lib.model.RecordDfuLogReq;
import com.lanmenix.link.sport.modules.coolplay.mvp.GetDfuPersenter;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.GsonUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;

import java.util.ArrayList;

public class MainPresenter extends GetDfuPersenter<IMainView> {
    public boolean isNoticeOnOff() {
        return getDeviceConfigPresenterCard().getNoticeDomain().onOff;
    }

    public boolean isFindPhoneOnOff() {
        // Find-phone is reported as on only when the stored function info says the device supports
        // it. Otherwise the result is false whatever the user setting is.
        if (ProtocolUtils.getInstance().getFunctionInfosByDb().findPhone) {
            return getDeviceConfigPresenterCard().getFindPhoneOff();
        }
        return false;
    }

    public boolean isCallOnoff() {
        // Returns false when the config card or its notice domain is null.
        if (getDeviceConfigPresenterCard() != null && getDeviceConfigPresenterCard().getNoticeDomain() != null) {
            return getDeviceConfigPresenterCard().getNoticeDomain().isCallonOff();
        }
        return false;
    }

    public boolean isMusicOnOff() {
        return getDeviceConfigPresenterCard().getMusicOnoff();
    }

    @Override
    public void updateDfuErrorCallBack(AGException e) {

    }

    public void destroy() {
    }

    @Override
    public void updateDfuSuccessCallBack(DownloadFileInfo downloadFileInfo) {
    }


    /**
     * DFU升级：recordStepDfu接口上传日志入缓存的内容
     */
    @Override
    public void uploadDfuLogCacheAll() {

        //prepare阶段数据上报
        ArrayList prePareArrayList = getLocalList("update_prepare_ota_failed_list");
        // A null or empty list is skipped, and the log line then shows no cache size.
        if (prePareArrayList != null && prePareArrayList.size() != 0) {
            LogUtil.d("dfuUpdate--->recordStep2(prepare) cache size：" + prePareArrayList.size());
            // The cast is unchecked, so each element must be a String or the loop throws
            // ClassCastException.
            for (String itemStr : (ArrayList<String>) prePareArrayList) {
                reUploadRecordStepDfuLog(itemStr, "firmware/recordStep2");
            }
        }

        //progress阶段数据上报
        ArrayList progressArray = getLocalList("update_have_progress_failed_list");
        if (progressArray != null && progressArray.size() != 0) {
            LogUtil.d("dfuUpdate--->recordStep3(progress > 0) cache size：" + progressArray.size());
            for (String itemStr : (ArrayList<String>) progressArray) {
                reUploadRecordStepDfuLog(itemStr, "firmware/recordStep3");
            }
        }

        //成功回调阶段数据上报
        ArrayList successArray = getLocalList("update_ota_success_failed_list");
        if (successArray != null && successArray.size() != 0) {
            LogUtil.d("dfuUpdate--->recordStep4(success) cache size：" + successArray.size());
            for (String itemStr : (ArrayList<String>) successArray) {
                reUploadRecordStepDfuLog(itemStr, "firmware/recordStep4");
            }
        }
    }

    private void reUploadRecordStepDfuLog(final String jsonReq, final String urlMode) {
        // The cached JSON is parsed back into the request. Its MAC is read later in the success
        // callback.
        RecordDfuLogReq req = GsonUtil.fromJson(jsonReq, RecordDfuLogReq.class);
        AngleFitSdk.getInstance().uploadDfuRecordStep(req, urlMode, new AngleFitCallback<String>() {
            @Override
            public void success(String s) {
                // Only step-1 modes skip the success handling. All three modes sent from
                // uploadDfuLogCacheAll reach uploadCachaLogSuccess, which gets true, the mode and
                // the request's MAC.
                if (!urlMode.equals("firmware/recordStep1") && !urlMode.equals("firmware/recordStep1WithoutLimit")) {
                    uploadCachaLogSuccess(true, urlMode, req.getMac());
                    LogUtil.d("dfuUpdate--->上传日志缓存成功，urlMode:" + urlMode + " json:" + jsonReq);
                    LogWriteUtil.writeDfuLogInfotoFile("[uploadCacheRecordStepDfuLog] [CacheLocalLog] [Success] ["
                            + urlMode + "] logStr:" + jsonReq);
                }
            }

            @Override
            public void error(AGException e) {
                // A failure is only logged. Nothing is retried here, so another run of
                // uploadDfuLogCacheAll is the next chance.
                LogUtil.d("dfuUpdate--->上传日志缓存失败，urlMode:" + urlMode + " error:" + e.toString() + " json:" + jsonReq);
                LogWriteUtil.writeDfuLogInfotoFile("[uploadCacheRecordStepDfuLog] [CacheLocalLog] [Failed] ["
                        + urlMode + "] logStr:" + jsonReq);
            }
        });
    }
}
