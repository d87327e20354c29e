/*
 * Help-center screen that lists FAQ topics from a QuestionPresenter and sends feedback by e-mail
 * with a zipped log attached. When online it shows a loading dialog and asks the presenter for the
 * remote list. When offline it hides the content and asks for the local list. Results arrive in
 * onRequestQuestionListSuccess or onRequestQuestionListFailed. Tapping a topic opens
 * ProblemListActivity with that topic's sub-questions. Feedback deletes any old log.zip and has
 * the presenter build a new one; zipComplete then opens a mail chooser and attaches the file only
 * if it exists.
 */
package com.lanmenix.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.iot.common.Constant;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.link.bean.QuestionBean;
import com.lanmenix.link.widgets.adapter.LuAdapter;
import com.lanmenix.link.widgets.adapter.ViewHolder;
import com.lanmenix.preseneter.QuestionPresenter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonProblemActivity extends BaseActivity<QuestionPresenter> implements IQuestionView {

    @BindView(R.id.common_lv)
    ListView listView;

    @BindView(R.id.layout_load_failed)
    RelativeLayout mLayoutLoadFailed;
    @BindView(R.id.layout_content)
    RelativeLayout mLayoutContent;

    /**
     * Backing list shared by the adapter and the item click handler; a successful load replaces
     * its contents in place, so click positions map to the rows being shown.
     */
    private List<QuestionBean> questionBeanList = new ArrayList<QuestionBean>();
    private LuAdapter<QuestionBean> adapter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_common_problem;
    }

    @Override
    public void initViews() {
        setTitle(R.string.cool_help_center);
        initEvent();
    }

    private void preZip(){
        showLoadingDialog();
        // The presenter zips into logZipFile, which feedback sets just before this call; the
        // zipComplete callback then reads the same field.
        mPersenter.preZip(logZipFile);
    }

    /**
     * Null until feedback runs; zipComplete and realSendToEmail both dereference it.
     */
    File logZipFile;
    public void realSendToEmail(boolean isZip) {
        String[] TO = {"feedback@mail.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle mail messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getResources().getString(R.string.feed_back));
        emailIntent.putExtra(Intent.EXTRA_TEXT, mActivity.getResources().getString(R.string.log_msg));

        if(isZip){
            // The attachment is shared as a content URI through the FileProvider whose authority
            // is the package name plus .fileprovider, and that authority has to match the provider
            // the app declares.
            Uri uri = FileProvider.getUriForFile(mActivity,mActivity.getPackageName() + ".fileprovider", logZipFile);
            emailIntent.putExtra(Intent.EXTRA_STREAM,uri);
        }
        mActivity.startActivity(Intent.createChooser(emailIntent, mActivity.getResources().getString(R.string.select_application)));
    }


    public void initEvent() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions count header views first: with one header, position 1 maps to topic 0, and
            // positions past the last topic are ignored.
            if (questionBeanList == null ||
                    listView.getHeaderViewsCount() > position ||
                    position - listView.getHeaderViewsCount() >= questionBeanList.size()) {
                return;
            }
            List<QuestionBean.SubQuestionsBean> subQuestionsBeanList =
                    questionBeanList.get(position - listView.getHeaderViewsCount()).getSubQuestions();
            if(subQuestionsBeanList == null){
                return;
            }
            Intent intent = new Intent();
            // The cast requires the list's runtime type to implement Serializable for it to go
            // into the intent.
            intent.putExtra("faq_list",(Serializable) subQuestionsBeanList);
            intent.setClass(this, ProblemListActivity.class);
            startActivity(intent);
        });
    }


    @Override
    public void initData() {
        adapter = new LuAdapter<QuestionBean>(this, questionBeanList, R.layout.commonproblem_item) {
            @Override
            public void convert(ViewHolder holder, QuestionBean item) {
                // Each row hides its divider and shows the topic title.
                holder.getView(R.id.divider).setVisibility(View.GONE);
                holder.setString(R.id.left_content, item.getTitle());
            }
        };
        listView.setAdapter(adapter);
        requestQuestionList();
    }

    private void requestQuestionList() {
        if (NetworkUtil.checkNetworkConnect(mActivity)) {
            showLoadingDialog();
            mPersenter.requestQuestionList();
        } else {
            // Offline, the content stays hidden until a success callback makes it visible.
            mLayoutContent.setVisibility(View.GONE);
            mPersenter.getLocalQuestionList();
        }
    }

    @Override
    public void onRequestQuestionListSuccess(List<QuestionBean> list) {
        dismissLoadingDialog();
        this.questionBeanList.clear();
        questionBeanList.addAll(list);
        adapter.setDatas(list);
        mLayoutLoadFailed.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestQuestionListFailed(AGException exception) {
        dismissLoadingDialog();
        mLayoutLoadFailed.setVisibility(View.VISIBLE);
        mLayoutContent.setVisibility(View.GONE);
    }

    @Override
    public void zipComplete() {
        dismissLoadingDialog();
        // Whether to attach depends on the file existing at this moment, so a zip that was not
        // written still opens the mail chooser, just without an attachment.
        realSendToEmail(logZipFile.exists());
    }

    @OnClick({R.id.tv_reload, R.id.tvFeeback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reload:
                requestQuestionList();
                break;
            case R.id.tvFeeback:
                feedback();
                onEventTrack("feedback");
                break;
            default:
                break;
        }
    }
    private void feedback() {
        if (!NetworkUtil.checkNetworkConnect(mActivity)) {
            showToast(R.string.network_unavailable);
        }else{
            // An old log.zip under the app root path is deleted first, so the existence check in
            // zipComplete reflects only this run.
            logZipFile = new File(Constant.APP_ROOT_PATH,"log.zip");
            if(logZipFile.exists()){
                logZipFile.delete();
            }
            preZip();
        }
    }

}
