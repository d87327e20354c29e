/*
 * Lays out one image per topic in a two-column GridLayout and reports the topic's url to a
 * listener on click. setData rebuilds all cells each time; the listener is read at click time, so
 * it may be set before or after the data.
 */
package com.rm.store.discover.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.store.discover.model.entity.DiscoverHeadEntity;

import java.util.List;

/**
 * The topic grid of the discover head: two columns of topic images, each opening its page.
 */
public class TopicGridView extends GridLayout {

    private OnItemClickListener onItemClickListener;

    public TopicGridView(Context context) {
        this(context, null);
    }

    public TopicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(2);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<DiscoverHeadEntity.TopicsBean> topics) {
        // Old cells are removed first, so calling setData again replaces the grid instead of
        // adding to it; a null list leaves it empty.
        removeAllViews();
        if (topics == null) {
            return;
        }
        // Each cell is half the screen width and half that high: on a 1080 px screen, 540 by 270.
        int width = ScreenUtils.getScreenWidth() / 2;
        for (DiscoverHeadEntity.TopicsBean topic : topics) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The title is set only as the content description, for accessibility; no text is
            // drawn.
            imageView.setContentDescription(topic.title);
            ImageManager.getInstance().load(getContext(), topic.image, imageView);
            imageView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(topic.url);
                }
            });
            LayoutParams params = new LayoutParams();
            params.width = width;
            params.height = width / 2;
            addView(imageView, params);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String url);
    }
}
