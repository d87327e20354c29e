/*
 * Fetches the FAQ question catalog for a language, caches it as JSON in shared preferences under
 * FAQ_INFO, and can later rebuild the list from that cache. Both paths pass the list through
 * filterByLanguage before handing it to the attached view. exportLogsToZip bundles the log folders
 * into one zip on a background task. Unless OTA is enabled, it first copies the app database into
 * the log folder so the archive includes it. View calls made from results are guarded by
 * isAttachView, because results can arrive after the view has gone.
 */
package com.lanmenix.link.feedback;

import android.text.TextUtils;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IOUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ZipUtils;
import com.lanmenix.link.api.feedback.FeedbackApiHelper;
import com.lanmenix.link.bean.QuestionBean;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuestionPresenter extends BasePresenter<IQuestionView> {
    /**
     * The copy and the zip both run on the AsyncTaskUtil background thread. The copy must finish
     * before zipFolder so the database is already in LogPath.logDir when it is archived. If
     * zipping throws, the partly written archive at file is deleted.
     */
    public void exportLogsToZip(File file) {
        new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... params) {
                ZipUtils zipUtils = new ZipUtils();
                if (!BusImpl.otaEnabled) {
                    String absolutePath = LibApp.getContext().getDatabasePath("realme.db").getAbsolutePath();
                    String targetPath = LogPath.logDir + "/realme.db";
                    QuestionPresenter.this.copyFile(absolutePath, targetPath);
                }
                try {
                    zipUtils.zipFolder(10, file.getAbsolutePath(), LogPath.logDir, LogPath.serverDir, LogPath.bandDataDir);
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                if (QuestionPresenter.this.isAttachView()) {
                    QuestionPresenter.this.getView().showLoading();
                }
            }
        }).execute("");
    }

    // Copies the database file into the log folder so that it is zipped with the logs.
    private void copyFile(String sourcePath, String targetPath) {
        File sourceFile = new File(sourcePath);
        File targetFile = new File(targetPath);
        // Any earlier copy is deleted first, so when the source database is missing no stale copy
        // ends up in the zip.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        if (sourceFile.exists()) {
            FileChannel channel = null;
            FileOutputStream fileOutputStream = null;
            FileInputStream fileInputStream = null;
            FileChannel fileChannel = null;
            try {
                fileOutputStream = new FileOutputStream(targetFile);
                channel = fileOutputStream.getChannel();
                fileInputStream = new FileInputStream(sourceFile);
                fileChannel = fileInputStream.getChannel();
                // transferTo copies from position 0 up to sourceFile.length() bytes into the
                // target channel, and the returned byte count is logged.
                LogUtil.saveVerbose("cpDb2Sdcard2 transferTo: " + fileChannel.transferTo(0, sourceFile.length(), channel));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing all four handles in finally releases them even when the copy throws an
                // IOException.
                IOUtil.closeQuietly(channel);
                IOUtil.closeQuietly(fileOutputStream);
                IOUtil.closeQuietly((Closeable) fileInputStream);
                IOUtil.closeQuietly(fileChannel);
            }
        }
    }

    /**
     * The subscription is bound through AutoDispose to the view's lifecycle owner, so it is
     * disposed when that lifecycle ends. getView() is called at subscribe time, so a view must be
     * attached when this method runs.
     */
    public void requestQuestionList(String language) {
        FeedbackApiHelper.Companion.getQuestionCatalog(language).as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object result) {
                handleQuestions((List) result);
            }

            public void handleQuestions(List<QuestionBean> list) {
                // The list is cached before the attach check, so loadCachedQuestions can still
                // show it after the view has detached.
                SPUtils.put("FAQ_INFO", GsonUtil.toJson(list));
                if (QuestionPresenter.this.isAttachView()) {
                    if (list != null) {
                        QuestionPresenter.this.getView().showQuestions(QuestionPresenter.this.filterByLanguage(list));
                        return;
                    }
                    LogUtil.saveVerbose("requestQuestionList list =  null");
                    QuestionPresenter.this.getView().showError(new AGException(0));
                }
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtil.saveVerbose("requestQuestionList e = " + message);
                if (QuestionPresenter.this.isAttachView()) {
                    QuestionPresenter.this.getView().showError(new AGException(code, message));
                }
            }
        });
    }

    /**
     * Copies beans in order until it meets the first bean that is null or has an empty language,
     * then returns only the beans collected so far. Example: [A(en), B(""), C(fr)] gives [A], and
     * [null, A(en)] gives an empty list.
     */
    public List<QuestionBean> filterByLanguage(List<QuestionBean> list) {
        Locale.getDefault().getLanguage();
        ArrayList<QuestionBean> arrayList = new ArrayList<>();
        for (QuestionBean bean : list) {
            if (bean != null && !TextUtils.isEmpty(bean.getLanguage())) {
                if (!TextUtils.isEmpty(bean.getLanguage())) {
                    arrayList.add(bean);
                }
            } else {
                return arrayList;
            }
        }
        return arrayList;
    }

    /**
     * Reads the JSON written by requestQuestionList. An empty stored string, or a parsed list that
     * is null or empty, shows AGException(0); otherwise the filtered list is shown.
     */
    public void loadCachedQuestions() {
        String json = SPUtils.get("FAQ_INFO", "");
        boolean isEmpty = TextUtils.isEmpty(json);
        if (isEmpty) {
            if (isAttachView()) {
                getView().showError(new AGException(0));
                return;
            }
            return;
        }
        List list = GsonUtil.jsonToList(json, QuestionBean.class);
        if (list == null || list.isEmpty()) {
            if (isAttachView()) {
                getView().showError(new AGException(0));
            }
        } else if (isAttachView()) {
            getView().showQuestions(filterByLanguage(list));
        }
    }
}
