/*
 * Shows one FAQ entry. initData reads the SubQuestionsBean passed under the "faq" extra and puts
 * its title and answer into the two bound text views, leaving a view unchanged when its text is
 * empty.
 */
package com.lanmenix.link.feedback;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.link.bean.QuestionBean;

/**
 * 问题详情
 *
 */
public class ProblemDetailActivity extends BaseActivity {

    @BindView(R.id.tv_problem)
    TextView mTvProblem;
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    private QuestionBean.SubQuestionsBean subQuestion;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_us_and_protocol;
    }

    @Override
    public void initViews() {
        setTitle(R.string.cool_help_center);
    }

    @Override
    public void initData() {
        // The caller must supply a "faq" extra, which ProblemListActivity sets on click; getTitle
        // is called on the result without a null check.
        subQuestion = (QuestionBean.SubQuestionsBean) IntentUtils.getSerializableExtra(getIntent(), "faq");
        String q = subQuestion.getTitle();
        if (!TextUtils.isEmpty(q)) {
            mTvProblem.setText(q);
        }

        String answer = subQuestion.getAnswer();
        if (!TextUtils.isEmpty(answer)) {
            mTvAnswer.setText(answer);
        }
    }

}
