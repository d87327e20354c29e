/*
 * Drives a question screen: it fetches the question list from the server, caches the raw JSON in
 * shared preferences, and can rebuild the list from that cache later. Both paths parse the JSON
 * into QuestionBean objects, trim them with filter, and report to the attached view. It also packs
 * the log folder into a zip on a background task. Before zipping it copies the app database into
 * that folder so the archive includes it.
 */
package com.lanmenix.preseneter;

import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitDHSdk;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IOUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ZipUtils;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.link.bean.QuestionBean;
import com.lanmenix.ui.IQuestionView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuestionPresenter extends BasePresenter<IQuestionView> {

	/**
	 * zipComplete fires whether or not zipping succeeded. On failure the partial archive is
	 * deleted, so an absent file signals the failure.
	 */
	public void preZip(final File logZipFile) {
		new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
			@Override
			public Object doInBackground(String... strings) {
				ZipUtils zipUtils = new ZipUtils();
				String fromPath = LibApp.getAppContext().getDatabasePath("realme.db").getAbsolutePath();
				String toPath = LogPath.LOG_PATH + "/realme.db";
				// The copy must finish before ZipFolder runs, otherwise the database would be
				// missing from the archive.
				cpDb2Sdcard2(fromPath, toPath);
				try {
					zipUtils.ZipFolder(LogPath.LOG_PATH, logZipFile.getAbsolutePath());
				} catch(Exception e) {
					e.printStackTrace();
					logZipFile.delete();
				}
				return null;
			}

			@Override
			public void onPostExecute(Object o) {
				if(isAttachView()) {
					getView().zipComplete();
				}
			}
		}).execute("");
	}

	/**
	 * Replaces toFile with a byte copy of fromFile. If the source is missing, the old target is
	 * still deleted and nothing is written. I/O errors are only printed, which can leave a partial
	 * or empty target.
	 */
	private void cpDb2Sdcard2(String fromFile, String toFile) {
		File dbFrom = new File(fromFile);
		File dbTo = new File(toFile);
		if(dbTo.exists()) {
			dbTo.delete();
		}
		if(dbFrom.exists()) {
			FileChannel outChannel = null;
			FileChannel inChannel = null;
			try {
				outChannel = new FileOutputStream(dbTo).getChannel();
				inChannel = new FileInputStream(dbFrom).getChannel();
				inChannel.transferTo(0, dbFrom.length(), outChannel);
			} catch(FileNotFoundException e) {
				e.printStackTrace();
			} catch(IOException e) {
				e.printStackTrace();
			} finally {
				IOUtil.closeQuietly(inChannel);
				IOUtil.closeQuietly(outChannel);
			}
		}
	}

	public void requestQuestionList() {
		// Only a Chinese locale maps to "cn"; every other locale asks for "en".
		String language = Locale.getDefault().getLanguage().equals("zh") ? "cn" : "en";
		AngleFitDHSdk.getInstance().requestQuestionList(language, new AngleFitCallback<String>() {
			@Override
			public void success(String json) {
				// Cached before the view check, so getLocalQuestionList can reuse it even after
				// the view has detached. The raw JSON is stored even when it later fails to parse.
				SPUtils.put("FAQ_INFO", json);
				if(isAttachView()) {
					List<QuestionBean> list = GsonUtil.analysisJsonObjectToList(json, QuestionBean.class);
					if(list != null) {
						getView().onRequestQuestionListSuccess(filter(list));
					} else {
						LogUtil.d("requestQuestionList list =  null");
						getView().onRequestQuestionListFailed(new AGException(0));
					}
				}

			}

			@Override
			public void error(AGException e) {
				LogUtil.d("requestQuestionList e = " + e);
				if(isAttachView()) {
					getView().onRequestQuestionListFailed(e);
				}
			}
		});

	}

	/**
	 * Keeps entries in their original order until the first null or language-less one. For
	 * example, languages [en, cn, empty, en] yield only the first two. The result is a new list,
	 * and the input list is not modified.
	 */
	public List<QuestionBean> filter(List<QuestionBean> questionBeans) {
		String language = Locale.getDefault().getLanguage();
		List<QuestionBean> result = new ArrayList<>();
		for(QuestionBean bean : questionBeans) {
			// stops at the first entry without a language
			if(bean == null || TextUtils.isEmpty(bean.getLanguage())) {
				break;
			} else {
				if(!TextUtils.isEmpty(bean.getLanguage())) {
					result.add(bean);
				}
			}
		}
		return result;
	}

	private String filterLanguage() {
		String language = Locale.getDefault().getLanguage();
		// For example, "zh" gives "cn" and "fr" stays "fr".
		return language.equals("zh") ? "cn" : language;
	}


	/**
	 * Offline counterpart of requestQuestionList. An empty cache, unparseable JSON or an empty
	 * list each report failure with AGException(0), whereas the network path passes an empty
	 * parsed list through as success.
	 */
	public void getLocalQuestionList() {
		String json = (String)SPUtils.get("FAQ_INFO", "");
		if(TextUtils.isEmpty(json)) {
			if(isAttachView()) {
				getView().onRequestQuestionListFailed(new AGException(0));
			}
			return;
		}
		List<QuestionBean> list = GsonUtil.analysisJsonObjectToList(json, QuestionBean.class);
		if(list == null || list.isEmpty()) {
			if(isAttachView()) {
				getView().onRequestQuestionListFailed(new AGException(0));
			}
			return;
		}
		if(isAttachView()) {
			getView().onRequestQuestionListSuccess(filter(list));
		}
	}
}
