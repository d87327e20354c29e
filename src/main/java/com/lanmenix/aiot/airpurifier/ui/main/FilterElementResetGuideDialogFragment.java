/*
 * Bottom panel that pages through a four-step guide to resetting the filter element. initView
 * inflates the content into the panel, then wires the Next button, the page callback, the adapter
 * and its data. The button advances one page at a time and, on the last page, hands off to the
 * finish consumer. The page callback switches the button label on the last page and mirrors scroll
 * events into the dot indicator.
 */
package com.lanmenix.aiot.airpurifier.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.heytap.nearx.uikit.widget.NearButton;
import com.heytap.nearx.uikit.widget.indicator.NearPageIndicator;
import com.heytap.nearx.uikit.widget.panel.NearPanelFragment;
import com.lanmenix.aiot.airpurifier.R;
import com.lanmenix.iot.common.utils.CallbackUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterElementResetGuideDialogFragment extends NearPanelFragment {
    ViewPager2 mViewPager;
    NearPageIndicator mPageIndicator;
    NearButton mBtnNext;

    private BaseQuickAdapter<GuideBean, BaseViewHolder> mAdapter;
    /**
     * Raw consumer called with null when Next is pressed on the last page.
     */
    private Consumer mConsumer;

    @Override
    public void initView(View view) {
        super.initView(view);
        // Inflated without a parent and then added to the panel's content view.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.aiot_fragment_filter_element_reset_guide_dialog, null, false);
        ((ViewGroup) getContentView()).addView(contentView);
        mViewPager = contentView.findViewById(R.id.viewPager);
        mPageIndicator = contentView.findViewById(R.id.pageIndicator);
        mBtnNext = contentView.findViewById(R.id.btn_next);
        addViewListeners();
        initViewPager();
        initAdapter();
        initAdapterData();
    }

    private void addViewListeners() {
        mBtnNext.setOnClickListener(view -> {
            // The current index is read first: with four pages, index 2 moves to 3, while index 3
            // calls the finish consumer instead.
            int nextIndex = mViewPager.getCurrentItem();
            if (nextIndex < mAdapter.getData().size() - 1) {
                mViewPager.setCurrentItem(nextIndex + 1);
            } else {
                CallbackUtils.safeAccept(mConsumer, null);
            }
        });
    }

    private void initViewPager() {
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                mPageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // With four pages, position 3 shows the complete label; earlier positions show
                // next step.
                if (position == mAdapter.getData().size() - 1) {
                    mBtnNext.setText(com.lanmenix.iot.common.R.string.realme_common_complete);
                } else {
                    mBtnNext.setText(com.lanmenix.iot.common.R.string.link_add_share_next_step);
                }
                mPageIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                mPageIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<GuideBean, BaseViewHolder>(R.layout.aiot_airpurifier_item_guide) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, GuideBean guideBean) {
                bindGuide(baseViewHolder, guideBean);
            }

            protected void bindGuide(BaseViewHolder baseViewHolder, GuideBean guideBean) {
                // GuideBean's constructor takes tips before title, so the title strings passed in
                // initAdapterData are stored as tips and shown in tv_title. The second argument
                // lands in getTitle and is shown in tv; it is null on page 2.
                baseViewHolder.setImageResource(R.id.iv, guideBean.getImageRes())
                        .setText(R.id.tv_title, guideBean.getTips())
                        .setText(R.id.tv, guideBean.getTitle());
            }
        };
        mViewPager.setAdapter(mAdapter);
    }

    private void initAdapterData() {
        List<GuideBean> guideBeans = new ArrayList<>();
        guideBeans.add(new GuideBean(R.mipmap.aiot_airpurifier_fitler_element_guide_1, getString(R.string.aiot_airpurifier_filter_element_guide_1_title), getString(R.string.aiot_airpurifier_filter_element_guide_1_tips)));
        guideBeans.add(new GuideBean(R.mipmap.aiot_airpurifier_fitler_element_guide_2, getString(R.string.aiot_airpurifier_filter_element_guide_2_title), null));
        guideBeans.add(new GuideBean(R.mipmap.aiot_airpurifier_fitler_element_guide_3, getString(R.string.aiot_airpurifier_filter_element_guide_3_title), getString(R.string.aiot_airpurifier_filter_element_guide_3_tips)));
        guideBeans.add(new GuideBean(R.mipmap.aiot_airpurifier_fitler_element_guide_4, getString(R.string.aiot_airpurifier_filter_element_guide_4_title), getString(R.string.aiot_airpurifier_filter_element_guide_4_tips)));
        // The dot count is taken from the same list as the pager data, so the indicator and pages
        // stay in step.
        mAdapter.setNewInstance(guideBeans);
        mPageIndicator.setDotsCount(guideBeans.size());
    }

    public void setFinishListener(Consumer mConsumer) {
        this.mConsumer = mConsumer;
    }
}
