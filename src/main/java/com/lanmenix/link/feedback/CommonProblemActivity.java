/*
 * Shows a help-center list of question topics and a feedback action that emails an exported log
 * archive. initData binds an adapter to the questions list and calls loadQuestions. When offline,
 * loadQuestions asks the presenter for cached topics; otherwise it requests the list for the
 * region. The presenter answers through showQuestions or showError, which switch between the
 * content and load-failed layouts. For feedback, submitFeedback sets logFile and uploadLog asks
 * the presenter to export into it; the showLoading callback then sends the email, so logFile must
 * be assigned before that callback arrives.
 */
package com.lanmenix.link.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.link.bean.QuestionBean;
import com.lanmenix.link.widgets.adapter.LuAdapter;
import com.lanmenix.link.widgets.adapter.ViewHolder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = QuestionPresenter.class)
public class CommonProblemActivity extends BaseActivity<QuestionPresenter> implements IQuestionView {

    /**
     * Backing list for the adapter and the lookup used by item clicks; showQuestions refills it so
     * list positions and indexes stay aligned.
     */
    private List<QuestionBean> questions = new ArrayList<>();
    @BindView(R.id.common_lv)
    ListView listView;
    @BindView(R.id.layout_content)
    RelativeLayout mLayoutContent;
    @BindView(R.id.layout_load_failed)
    RelativeLayout mLayoutLoadFailed;
    private LuAdapter<QuestionBean> adapter;
    /**
     * Target of the log export; assigned in submitFeedback and read again when the export callback
     * builds the email.
     */
    File logFile;
    @Override
    public int getLayoutResID() {
        return R.layout.activity_common_problem;
    }

    @Override
    public void initViews() {
        setTitle(R.string.cool_help_center);
    }

    /**
     * The loading dialog opened here stays up until the presenter reports back through
     * showLoading.
     */
    private void uploadLog() {
        showLoadingDialog();
        mPersenter.exportLogsToZip(logFile);
    }

    /**
     * Typed message/rfc822 so the chooser offers mail apps. With isIncludeLogs the archive is
     * shared through a FileProvider URI whose authority is the package name plus ".fileprovider",
     * which has to match a provider declared in the manifest; otherwise no attachment is added.
     */
    public void sendFeedbackEmail(boolean isIncludeLogs) {

        String[] recipients = new String[]{"feedback@mail.example"};
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);

        intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getResources().getString(R.string.feed_back));
        intent.putExtra(Intent.EXTRA_TEXT, mActivity.getResources().getString(R.string.log_msg));
        if (isIncludeLogs) {
            Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", logFile);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        mActivity.startActivity(Intent.createChooser(intent, mActivity.getResources().getString(R.string.select_application)));
    }

    @Override
    public void initEvents() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            openSubQuestions(parent, view, position, id);
        });
    }

    /**
     * List positions count header rows, so the header count is subtracted: with one header,
     * position 3 maps to questions.get(2). Header taps, positions past the list and topics without
     * sub-questions open nothing.
     */
    private void openSubQuestions(AdapterView parent, View view, int position, long id) {
        if (questions != null && position >= listView.getHeaderViewsCount()) {
            if (position - listView.getHeaderViewsCount() < questions.size()) {
                List<QuestionBean.SubQuestionsBean> subQuestions = questions.get(position - listView.getHeaderViewsCount()).getSubQuestions();
                if (subQuestions == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("faq_list", (Serializable) subQuestions);
                intent.setClass(this, ProblemListActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void initData() {
        adapter = new LuAdapter<QuestionBean>(this, questions, R.layout.commonproblem_item) {
            @Override
            public void convert(ViewHolder holder, QuestionBean questionBean) {
                holder.findView(R.id.divider).setVisibility(View.GONE);
                holder.setText(R.id.left_content, questionBean.getTitle());
            }
        };
        listView.setAdapter(adapter);
        loadQuestions(this);
    }

    /**
     * The app language picks the region: "zh" gives "cn" and any other language, for example "fr",
     * gives "en". Offline, the content is hidden and cached topics are requested without a loading
     * dialog, leaving showQuestions or showError to decide what appears.
     */
    private void loadQuestions(Context context) {
        String region;
        String lang = LanguageUtil.getLanguage(context);
        if (lang.equals("zh")) {
            region = "cn";
        } else {
            region = "en";
        }
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            mLayoutContent.setVisibility(View.GONE);
            mPersenter.loadCachedQuestions();
            return;
        }
        showLoadingDialog();
        mPersenter.requestQuestionList(region);
    }

    /**
     * Replaces the topics, then reveals the content in place of the load-failed layout.
     */
    @Override
    public void showQuestions(List<QuestionBean> questionBeans) {
        dismissLoadingDialog();
        questions.clear();
        questions.addAll(questionBeans);
        adapter.setItems(questionBeans);
        mLayoutLoadFailed.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(AGException exception) {
        dismissLoadingDialog();
        mLayoutLoadFailed.setVisibility(View.VISIBLE);
        mLayoutContent.setVisibility(View.GONE);
    }

    /**
     * This callback dismisses the dialog opened by uploadLog and sends the email, with logFile
     * attached when the export wrote it.
     */
    @Override
    public void showLoading() {
        dismissLoadingDialog();
        sendFeedbackEmail(logFile.exists());
    }

    /**
     * The feedback tap starts the export-and-mail flow and records a "feedback" event; the reload
     * tap repeats the language lookup and request.
     */
    @OnClick({R.id.tvFeeback, R.id.tv_reload})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tvFeeback) {
            submitFeedback();
            onEventTrack("feedback");
        } else if (i == R.id.tv_reload) {
            loadQuestions(getBaseContext());
        }
    }

    /**
     * Offline, this stops with a network-error toast. The old log.zip is deleted first so that
     * logFile.exists() in showLoading reflects only this export: if nothing is written, the email
     * goes out without an attachment.
     */
    private void submitFeedback() {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            showToast(R.string.network_error);
            return;
        }
        logFile = new File(LogPath.ROOT_DIR, "log.zip");
        if (logFile.exists()) {
            logFile.delete();
        }
        uploadLog();
    }

}
