/*
 * Shows a list of FAQ entries handed in through the launching Intent and opens a detail screen for
 * the tapped one. initViews builds the adapter over the mSubQuestionsBeanList field and wires the
 * click handler through initEvent. initData then fills that same list, and the adapter, from the
 * FAQ_LIST extra. On a tap the handler maps the ListView position back to an index in the field
 * list, skipping header rows, and starts ProblemDetailActivity with the chosen entry under the
 * "faq" key.
 */
package com.lanmenix.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.link.bean.QuestionBean;
import com.lanmenix.link.widgets.adapter.LuAdapter;
import com.lanmenix.link.widgets.adapter.ViewHolder;
import com.lanmenix.customview.RegularTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProblemListActivity extends BaseActivity {

    /**
     * Intent extra key under which a caller puts a Serializable List of SubQuestionsBean.
     */
    public static final String FAQ_LIST = "faq_list";
    /**
     * The click handler looks entries up here, so it must hold the same items, in the same order,
     * as the adapter.
     */
    private  List<QuestionBean.SubQuestionsBean> mSubQuestionsBeanList = new ArrayList<>();
    private LuAdapter<QuestionBean.SubQuestionsBean> adapter;

    @BindView(R.id.common_lv)
    ListView mCommonLv;
    @BindView(R.id.tvFeeback)
    RegularTextView mTvFeeback;

    @Override
    public void initViews() {
        super.initViews();
        setTitle(R.string.cool_help_center);
        mTvFeeback.setVisibility(View.GONE);
        View headerView = LayoutInflater.from(this).inflate(R.layout
                .header_common_listview, null);
        // Each row shows only the entry's title, with its divider hidden.
        adapter = new LuAdapter<QuestionBean.SubQuestionsBean>(this,
                mSubQuestionsBeanList, R.layout.commonproblem_item) {
            @Override
            public void convert(ViewHolder holder, final QuestionBean.SubQuestionsBean sub) {
                holder.getView(R.id.divider).setVisibility(View.GONE);
                holder.setString(R.id.left_content, sub.getTitle());
            }
        };
        mCommonLv.setAdapter(adapter);
        initEvent();
    }

    @Override
    public void initData() {
        // With no extra the list stays empty. A present extra is cast unchecked, so a value that
        // is not a List fails with ClassCastException when it is added.
        Serializable faqList = getIntent().getSerializableExtra(FAQ_LIST);
        if (faqList != null) {
            // Clearing first means a repeated initData replaces the entries instead of appending
            // duplicates.
            mSubQuestionsBeanList.clear();
            mSubQuestionsBeanList.addAll((List<QuestionBean.SubQuestionsBean>) faqList);
            // The adapter gets the same items, so row positions line up with indexes in
            // mSubQuestionsBeanList.
            adapter.setDatas((List<QuestionBean.SubQuestionsBean>) faqList);
        }
    }

    public void initEvent() {
        mCommonLv.setOnItemClickListener((parent, view, position, id) -> {
            // ListView positions count header rows first. With one header, position 3 maps to
            // index 2. Header taps and positions past the end are ignored.
            if (mSubQuestionsBeanList == null
                    || position < mCommonLv.getHeaderViewsCount()
                    || position - mCommonLv.getHeaderViewsCount() >= mSubQuestionsBeanList.size()) {
                return;
            }
            QuestionBean.SubQuestionsBean faq = mSubQuestionsBeanList
                    .get(position - mCommonLv.getHeaderViewsCount());
            if (faq == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("faq", faq);
            intent.setClass(mActivity, ProblemDetailActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_common_problem;
    }

}
