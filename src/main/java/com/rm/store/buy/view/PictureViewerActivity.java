/*
 * A full-screen viewer that pages through a list of images passed in the intent, starting at a
 * chosen index, with a current/total label. Each page is a zoomable PhotoView that the inner pager
 * adapter creates and fills through ImageManager. Tapping a picture closes the viewer. initData
 * validates the list and the start index, and initView builds the pager and the label from them.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.image.ImageManager;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;

import java.util.ArrayList;
import java.util.List;

@RsPage(path = "picture_viewer")
public class PictureViewerActivity extends StoreBaseActivity {

    private ArrayList<CycleEntity> images;
    private int position;
    private ViewPager viewPager;
    private TextView indicatorView;
    /**
     * The first argument is the 1-based page and the second is the total, so with 5 images the
     * third page reads 3/5.
     */
    private String indicatorFormat = "%1$d/%2$s";
    private int count;

    /**
     * 启动活动界面
     *
     * @param activity  用来启动活动的上下文
     * @param urls      图片链接列表
     */
    public static void start(Activity activity, ArrayList<CycleEntity> urls) {
        if (activity == null) {
            return;
        }
        if (urls == null || urls.size() == 0) {
            return;
        }
        // A null or empty list starts nothing. This overload sends no index, so initData falls
        // back to 0.
        Intent intent = new Intent(activity, PictureViewerActivity.class);
        intent.putParcelableArrayListExtra("urls", urls);
        activity.startActivity(intent);
    }

    /**
     * 启动活动界面
     *
     * @param activity  用来启动活动的上下文
     * @param urls      图片链接列表
     * @param position  指定显示的图片位置
     */
    public static void start(Activity activity, ArrayList<CycleEntity> urls, int position) {
        if (activity == null) {
            return;
        }
        if (urls == null || urls.size() == 0) {
            return;
        }
        Intent intent = new Intent(activity, PictureViewerActivity.class);
        intent.putParcelableArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏样式
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_pircture_viewer);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        images = getIntent().getParcelableArrayListExtra("urls");
        if (images == null || images.size() == 0) {
            finish();
            return;
        }
        // An index out of range, such as 7 for 5 images or -1, falls back to the first image.
        position = getIntent().getIntExtra("position", 0);
        if (position < 0 || position >= images.size()) {
            // 如果指定位置无效，使用第一张图片
            position = 0;
        }
        // The total is cached for the page-change label.
        count = images.size();
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_content);
        // Keeps up to four pages on each side of the current one alive, so nearby pictures are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new PictureViewerAdapter(images));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.setText(String.format(indicatorFormat, position + 1, PictureViewerActivity.this.count));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicatorView = findViewById(R.id.tv_indicator);
        indicatorView.setText(String.format(indicatorFormat, 1, count));
        // The label starts at 1/count. setCurrentItem then moves to the chosen index, and when
        // that index is not 0 the selection callback rewrites the label; for example, index 2 of 5
        // shows 3/5.
        viewPager.setCurrentItem(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any exception raised while dispatching a touch is swallowed, and the event is reported
        // as not handled.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    class PictureViewerAdapter extends PagerAdapter {

        private List<CycleEntity> entities;
        /**
         * While this is positive, each getItemPosition call uses up one and reports the page as
         * gone.
         */
        private int refreshCount = 0;

        public PictureViewerAdapter(List<CycleEntity> entities) {
            this.entities = entities;
        }

        @Override
        public int getCount() {
            return entities == null ? 0 : entities.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key object. isViewFromObject compares it by
            // identity and destroyItem removes it.
            View view = createPage(container.getContext(),
                    entities.get(position).getImage());
            container.addView(view);
            return view;
        }

        public View createPage(Context context, String url) {
            // The pager supplies the layout parameters, but attachToRoot is false because
            // instantiateItem adds the view to the container itself.
            View view = LayoutInflater.from(context).inflate(R.layout.store_item_picture_viewer,
                    viewPager, false);
            PhotoView photoView = view.findViewById(R.id.iv_content);
            // The minimum, medium and maximum zoom levels are 1.0, 1.4 and 1.8 times.
            photoView.setScaleLevels(1.0f, 1.4f, 1.8f);
            photoView.setOnClickListener(v -> onPhotoClick(v));
            // The same default drawable serves as both the placeholder and the error image.
            ImageManager.getInstance().loadWithSize(context, url, photoView,
                    R.drawable.store_common_default_img_360x360,
                    R.drawable.store_common_default_img_360x360);
            return view;
        }

        private void onPhotoClick(View v) {
            finish();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild that page on the next data
            // change; otherwise the default result is used.
            if (refreshCount > 0) {
                refreshCount--;
                return PagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
