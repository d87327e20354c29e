/*
 * Shows one past feedback entry passed in the launching Intent. initData reads the entry and
 * collects its non-empty image URLs in order. It then fills the title with the body text, builds
 * the bottom line from a category or device name plus the creation time, and loads the images. The
 * image layout must have an ImageView child for each collected URL, and there are at most three.
 */
package com.lanmenix.link.feedback;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.R;
import com.lanmenix.iot.common.model.FeedBackHistoryBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryFeedDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller must put a serializable
     * FeedBackHistoryBean.ItemsBean.
     */
    public static String HISTORY_FEED_DETAIL_EXTRA = "HISTORY_FEED_DETAIL";

    @BindView(R.id.history_detail_title)
    TextView mDetailTitleTv;
    @BindView(R.id.history_detail_layout)
    LinearLayout mImageLayout;
    @BindView(R.id.history_detail_bottom)
    TextView mDetailBottomTv;

    private FeedBackHistoryBean.ItemsBean historyItem;

    @Override
    public void initViews() {
        super.initViews();
        setTitle(R.string.link_historical_feedback);
    }

    @Override
    public void initData() {
        // If the extra is absent, historyItem is null and initData returns before touching any
        // view, so the layout's defaults stay.
        historyItem = (FeedBackHistoryBean.ItemsBean) IntentUtils.getSerializableExtra(getIntent(), HISTORY_FEED_DETAIL_EXTRA);
        List<String> list = new ArrayList<>();
        if(historyItem == null) return;
        // Empty or null URLs are skipped, so the images are packed. For example, if only image2
        // and image3 are set, they go into children 0 and 1.
        if(!TextUtils.isEmpty(historyItem.getImage1Url()))
            list.add(historyItem.getImage1Url());
        if(!TextUtils.isEmpty(historyItem.getImage2Url()))
            list.add(historyItem.getImage2Url());
        if(!TextUtils.isEmpty(historyItem.getImage3Url()))
            list.add(historyItem.getImage3Url());
        // The title keeps its layout text when the body is empty.
        if(!TextUtils.isEmpty(historyItem.getBody())) {
            mDetailTitleTv.setText(historyItem.getBody());
        }
        bindBottomText();
        loadImages(list);
    }

    /**
     * Fills the i-th child of mImageLayout with the i-th URL and makes it visible. Children beyond
     * list.size() keep their layout visibility.
     */
    private void loadImages(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            // The cast assumes child i is an ImageView and exists. A layout with fewer ImageView
            // children than URLs fails here.
            ImageView imageView = (ImageView) mImageLayout.getChildAt(i);
            Glide.with(this)
                    .load(list.get(i))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private void bindBottomText() {
        if(historyItem == null) return;
        String value;
        // Type 1 entries show the device name. For other types, appFaqType 2 maps to the shop
        // label, 3 to "other", and any other value to the app label.
        if(historyItem.getType() == 1) {
            value = historyItem.getDeviceName();
        } else {
            switch (historyItem.getAppFaqType()) {
                case 2:
                    value = getString(R.string.tab_shop);
                    break;
                case 3:
                    value = getString(R.string.link_other);
                    break;
                default:
                    value = getString(R.string.link_app_test);
                    break;
            }
        }
        // With no creation time the label alone is shown. With a time but an empty label, only the
        // time is shown. With both, they go through link_two_string_format with the label first
        // and the time second.
        if(TextUtils.isEmpty(historyItem.getCreatedTime())) {
            mDetailBottomTv.setText(value);
        } else {
            if(TextUtils.isEmpty(value)) {
                mDetailBottomTv.setText(historyItem.getCreatedTime());
            } else {
                String bottomText = String.format(getString(R.string.link_two_string_format), value, historyItem.getCreatedTime());
                mDetailBottomTv.setText(bottomText);
            }
        }

    }


    @Override
    public int getLayoutResID() {
        return R.layout.activity_history_feedback_detail;
    }
}
