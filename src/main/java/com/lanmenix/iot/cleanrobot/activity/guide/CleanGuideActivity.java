/*
 * Shows a paged guide to using the cleaning robot. Each page of the ViewPager2 has an image, a
 * title and a numbered tip list in a nested RecyclerView. initData reads the firstGuide flag,
 * builds the page adapter and then fills it with five fixed pages. Each page's next button moves
 * one page ahead, or ends the guide on the last page, and the previous button moves one page back.
 * When firstGuide is set, ending the guide opens the main robot screen with the other intent
 * extras, and Back asks for confirmation first.
 */
package com.lanmenix.iot.cleanrobot.activity.guide;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.iot.cleanrobot.CleanRobotMainActivity;
import com.lanmenix.iot.cleanrobot.R;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.link.widgets.TextNumberLayout;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用指引页面
 */
public class CleanGuideActivity extends BaseActivity {

    private TitleView titleView;
    private ViewPager2 viewPager;
    private BaseQuickAdapter<GuideBean, BaseViewHolder> guideAdapter;
    /**
     * Set from the intent in initData. When true, ending the guide launches the main screen and
     * Back shows the exit dialog instead of leaving at once.
     */
    private boolean firstGuide = false;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_cleanrobot_activity_clean_guide;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title_view);
        viewPager = findViewById(R.id.viewPager);
        setupTitleBar();
    }

    @Override
    public void initData() {
        // This must run before the adapter is built, because the finish and back handlers read the
        // flag. A missing extra gives false.
        firstGuide = getIntent().getBooleanExtra("firstGuide", false);
        prepareData();
        // The adapter has to exist before loadGuideData, which calls setNewInstance on it.
        setupAdapter();
        loadGuideData();
    }

    /**
     * Sets the centre title and shows the right-hand title text in a translucent color. Only the
     * left arrow gets a click handler.
     */
    private void setupTitleBar() {
        titleView.setCenterText(getString(com.lanmenix.iot.common.R.string.realme_common_guide_use));
        titleView.setRightTitleColor(com.lanmenix.iot.common.R.color.forty_tran);
        titleView.setLeftClickListener(this::onLeftClick);
        titleView.setRightTvVisible(true);
    }

    private void onLeftClick(View view) {
        onBackPressed();
    }

    private void setupAdapter() {
        (guideAdapter = new BaseQuickAdapter<GuideBean, BaseViewHolder>(R.layout.realme_cleanrobot_item_guide) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, GuideBean item) {
                bindGuideItem(holder, item);
            }

            protected void bindGuideItem(@NonNull BaseViewHolder holder, GuideBean item) {
                holder.setBackgroundResource(R.id.iv, item.getImageRes())
                    .setText(R.id.tv, item.getTitleRes());
                // The last page shows an acknowledge label in place of next. With five pages, only
                // position 4 matches size 5 minus 1.
                if (holder.getAdapterPosition() == getData().size() - 1) {
                    holder.setText(R.id.tv_next, com.lanmenix.iot.common.R.string.realme_lamp_iknow);
                } else {
                    holder.setText(R.id.tv_next, com.lanmenix.iot.common.R.string.realme_common_next_page);
                }
                // 上一页
                holder.setGone(R.id.tv_previous, holder.getAdapterPosition() == 0);
                RecyclerView recyclerView = holder.findView(R.id.recycler_view);
                // ViewPager2 reuses view holders, so the layout manager and tips adapter are
                // created once per holder and kept on later binds, which only set the page's tips.
                if (recyclerView.getLayoutManager() == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                }
                if (recyclerView.getAdapter() == null) {
                    // A holder's first bind builds the tips adapter with that page's list. Later
                    // binds reuse it and swap the list in through setNewInstance below.
                    BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.realme_cleanrobot_item_guide_text, item.getTips()) {
                        @Override
                        protected void convert(@NonNull BaseViewHolder holder, String item) {
                            bindTextItem(holder, item);
                        }

                        protected void bindTextItem(@NonNull BaseViewHolder holder, String item) {
                            TextNumberLayout textNumberLayout = holder.getView(R.id.guide_text);
                            // A tip's number is its position in the inner list plus one, so the
                            // second tip on a page is labelled 2.
                            textNumberLayout.setTexts(String.valueOf(holder.getAdapterPosition() + 1), item);
                        }
                    };
                    recyclerView.setAdapter(adapter);
                } else {
                    ((BaseQuickAdapter) recyclerView.getAdapter()).setNewInstance(item.getTips());
                }
            }
        }).addChildClickViewIds(R.id.tv_next);
        // Both buttons must be registered as child click views, or the listener below never fires
        // for them.
        guideAdapter.addChildClickViewIds(R.id.tv_previous);
        guideAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.tv_next) {
                    // On the last page next ends the guide. Elsewhere it scrolls one page ahead
                    // with animation.
                    if (position == guideAdapter.getData().size() - 1) {
                        onGuideFinished();
                    } else {
                        viewPager.setCurrentItem(position + 1, true);
                    }
                } else if (view.getId() == R.id.tv_previous) {
                    // The bind code hides the previous button on page 0, so position - 1 here is
                    // never below 0.
                    viewPager.setCurrentItem(position - 1, true);
                }
            }
        });
        // The adapter is attached while still empty. loadGuideData supplies the pages afterwards.
        viewPager.setAdapter(guideAdapter);
    }

    private void loadGuideData() {
        // This list fixes the page order. Each page takes any number of tips through GuideBean's
        // varargs constructor, here one to three, and the tip strings are resolved now with
        // getString.
        List<GuideBean> guides = new ArrayList<>();
        guides.add(new GuideBean(R.mipmap.realme_cleanrobot_guide1, R.string.realme_clean_guide_content_1, getString(R.string.realme_clean_guide_tip_1)));
        guides.add(new GuideBean(R.mipmap.realme_cleanrobot_guide2, R.string.realme_clean_guide_content_2, getString(R.string.realme_clean_guide_tip_2_1), getString(R.string.realme_clean_guide_tip_2_2)));
        guides.add(new GuideBean(R.mipmap.realme_cleanrobot_guide4, R.string.realme_clean_guide_content_4, getString(R.string.realme_clean_guide_tip_4_1), getString(R.string.realme_clean_guide_tip_4_2), getString(R.string.realme_clean_guide_tip_4_3)));
        guides.add(new GuideBean(R.mipmap.realme_cleanrobot_guide5, R.string.realme_clean_guide_content_5, getString(R.string.realme_clean_guide_tip_5_1), getString(R.string.realme_clean_guide_tip_5_2)));
        guides.add(new GuideBean(R.mipmap.realme_cleanrobot_guide3, R.string.realme_clean_guide_content_3, getString(R.string.realme_clean_guide_tip_3_1), getString(R.string.realme_clean_guide_tip_3_2)));
        guideAdapter.setNewInstance(guides);
    }

    private void onGuideFinished() {
        if (firstGuide) {
            // Only the firstGuide key is removed, so every other extra the guide was started with
            // goes on to the main screen.
            Bundle extras = getIntent().getExtras();
            extras.remove("firstGuide");
            startActivity(CleanRobotMainActivity.class, extras);
        }
        // finish runs in both cases, so the guide closes whether or not the main screen was
        // opened.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The title bar arrow also comes here through onLeftClick, so both ways out ask for
        // confirmation during a first guide.
        if (firstGuide) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
        dialog.setTitle(getString(com.lanmenix.iot.common.R.string.realme_common_tips));
        dialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_exit_guide_use));
        dialog.setMessageGravity(Gravity.CENTER);
        // Confirming closes the dialog and the activity without opening the main screen, unlike
        // finishing the last page.
        dialog.setYesButton(getString(com.lanmenix.iot.common.R.string.realme_common_sure),
            () -> onExitConfirmed(dialog));
        dialog.setNoButton(getString(com.lanmenix.iot.common.R.string.cancel),
            () -> dismissDialog(dialog));
        dialog.show();
    }

    private void onExitConfirmed(CommonDialog dialog) {
        dialog.dismiss();
        finish();
    }

    private static void dismissDialog(CommonDialog dialog) {
        dialog.dismiss();
    }

    private void prepareData() {}

}
