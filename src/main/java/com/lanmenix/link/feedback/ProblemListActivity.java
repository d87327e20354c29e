/*
 * Lists the FAQ titles passed in the "faq_list" extra and opens ProblemDetailActivity for the
 * tapped one. initViews hides the feedback text and sets up a LuAdapter over faqList. initData
 * copies the received list into faqList, so the click handler reads the same entries that are
 * shown. Taps are mapped back to faqList after subtracting the ListView's header rows.
 */
package com.lanmenix.link.feedback;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.link.bean.QuestionBean;
import com.lanmenix.link.widgets.adapter.LuAdapter;
import com.lanmenix.link.widgets.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题
 *
 */
public class ProblemListActivity extends BaseActivity {

    @BindView(R.id.common_lv)
    ListView mCommonLv;
    @BindView(R.id.tvFeeback)
    RegularTextView mTvFeeback;
    private List<QuestionBean.SubQuestionsBean> faqList = new ArrayList<>();
    private LuAdapter<QuestionBean.SubQuestionsBean> adapter;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_common_problem;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(R.string.cool_help_center);
        mTvFeeback.setVisibility(View.GONE);
        LayoutInflater.from(this).inflate(R.layout.header_common_listview, null);
        // 常见问题列表
        adapter = new LuAdapter<QuestionBean.SubQuestionsBean>(this, faqList, R.layout.commonproblem_item) {

            @Override
            public void convert(ViewHolder holder, QuestionBean.SubQuestionsBean item) {
                // Each row hides its divider and shows only the question title.
                holder.findView(R.id.divider).setVisibility(View.GONE);
                holder.setText(R.id.left_content, item.getTitle());
            }
        };
        mCommonLv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        List<QuestionBean.SubQuestionsBean> faqList = (List<QuestionBean.SubQuestionsBean>)
                IntentUtils.getSerializableExtra(getIntent(), "faq_list");

        // When the extra is missing, the list stays empty.
        if (faqList != null) {
            this.faqList.clear();
            this.faqList.addAll(faqList);
            adapter.setItems(faqList);
        }
    }

    @Override
    public void initEvents() {
        mCommonLv.setOnItemClickListener((parent, view, position, id) -> onFaqItemClick(parent, view, position, id));
    }

    private void onFaqItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on header rows or past the end are ignored. For example, with one header, position
        // 1 maps to index 0 and position 0 does nothing.
        if (faqList == null || position < mCommonLv.getHeaderViewsCount()
                || position - mCommonLv.getHeaderViewsCount() >= faqList.size()) {

            return;
        }
        QuestionBean.SubQuestionsBean faq = faqList.get(position - mCommonLv.getHeaderViewsCount());
        if (faq == null) {
            return;
        }
        Intent intent = new Intent();
        // Passed under "faq", the key ProblemDetailActivity reads.
        intent.putExtra("faq", faq);
        intent.setClass(mActivity, ProblemDetailActivity.class);
        startActivity(intent);
    }
}
