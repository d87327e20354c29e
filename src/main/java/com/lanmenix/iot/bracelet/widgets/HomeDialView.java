/*
 * Shows dial faces in a horizontal RecyclerView, with an "all" text next to it. setData copies the
 * given beans into a list that the adapter is built over, and each row loads the bean's image URL
 * into its image view. Tapping a row passes that row's bean to the registered
 * OnDialItemClickListener, and tapping "all" passes null through the same callback, so listeners
 * must handle a null bean.
 */
package com.lanmenix.iot.bracelet.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.adapter.CommonAdapter;
import com.lanmenix.iot.common.adapter.MultiItemTypeAdapter;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.widgets.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeDialView extends LinearLayout {

    /**
     * The adapter keeps this same list object, so setData fills it in place and never swaps in a
     * new list.
     */
    List<ServerFaceBean> dataList = new ArrayList<>();
    RecyclerView recyclerView;
    TextView allTextView;
    OnDialItemClickListener itemClickListener;
    CommonAdapter<ServerFaceBean> adapter;

    public HomeDialView(Context context) {
        this(context, null);
    }

    public HomeDialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_dial_layout, this);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        allTextView = findViewById(R.id.tv_all);
        // Each row only loads an image; convert reads nothing from the bean except getImageUrl.
        adapter = new CommonAdapter<ServerFaceBean>(context, R.layout.item_home_dial, dataList) {

            @Override
            protected void convert(ViewHolder holder, ServerFaceBean serverFaceBean, int position) {
                GlideHelper.loadImage(context, serverFaceBean.getImageUrl(), (ImageView) holder.getView(R.id.image));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (itemClickListener != null) {
                    // The position is used as an index into dataList, the adapter's own backing
                    // list, so it points at the bean that row shows.
                    itemClickListener.onItemSelected(dataList.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        allTextView.setOnClickListener(view -> HomeDialView.this.onAllClick(view));
    }

    /**
     * Null stands for "all" here, so the listener tells the "all" tap from a row tap only by the
     * null argument.
     */
    private void onAllClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(null);
        }
    }

    public void setData(List<ServerFaceBean> data) {
        // A null list is ignored and the current items stay; an empty list clears the strip.
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one, and null turns click
     * forwarding off.
     */
    public void setOnItemClickListener(OnDialItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnDialItemClickListener {
        void onItemSelected(ServerFaceBean serverFaceBean);
    }
}
