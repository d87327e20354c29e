/*
 * Static help screen that lists five numbered connection tips in a vertical RecyclerView, each a
 * title and body read from string resources. initViews makes the toolbar a back button and builds
 * the adapter over the shared items list. initData then fills that list and hands it to the
 * adapter, so initViews must run first or adapter is still null.
 */
package com.lanmenix.iot.headset.activity;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.iot.headset.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 耳机连接帮助文档页面
 *
 */
public class ConnectionHelpActivity extends HeadsetBaseActivity {

    private RecyclerView recyclerView;
    private CommonRecyclerViewAdapter<Pair<String, String>> adapter;
    /**
     * Backing list shared with the adapter from construction onward; it is filled only in
     * initData.
     */
    private final List<Pair<String,String>> items = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.activity_connection_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * A tap anywhere on the toolbar view closes the screen, not just a tap on its navigation icon.
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initViews() {
        findViewById(R.id.tool_bar).setOnClickListener(this::onBackClick);
        recyclerView = findViewById(R.id.recycler_view);
        setupRecyclerView();
    }

    @Override
    public void initData() {
        items.addAll(createHelpItems());
        // Passes the same list the adapter was built with, which now holds the tips.
        adapter.setData(items);
    }

    private void setupRecyclerView() {
        adapter = new CommonRecyclerViewAdapter<Pair<String, String>>(this, R.layout.item_connection_help, items) {

            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, Pair<String, String> item, int position) {
                // Numbers are one-based and zero-padded to two digits: position 0 shows "01",
                // position 9 shows "10" and position 10 shows "11".
                holder.setText(R.id.tv_number,
                        position + 1 < 10 ? "0" + (position + 1) : String.valueOf(position + 1));
                holder.setText(R.id.tv_title, item.first);
                holder.setText(R.id.tv_content, item.second);
            }

        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a fresh list of (title, content) pairs in display order; adding a tip means adding
     * its two string resources here.
     */
    private List<Pair<String, String>> createHelpItems() {
        List<Pair<String, String>> items = new ArrayList<>();
        items.add(new Pair<>(
                getString(R.string.headset_connection_help_one_title),
                getString(R.string.headset_connection_help_one_content)
        ));
        items.add(new Pair<>(
                getString(R.string.headset_connection_help_two_title),
                getString(R.string.headset_connection_help_two_content)
        ));
        items.add(new Pair<>(
                getString(R.string.headset_connection_help_three_title),
                getString(R.string.headset_connection_help_three_content)
        ));
        items.add(new Pair<>(
                getString(R.string.headset_connection_help_four_title),
                getString(R.string.headset_connection_help_four_content)
        ));
        items.add(new Pair<>(
                getString(R.string.headset_connection_help_five_title),
                getString(R.string.headset_connection_help_five_content)
        ));
        return items;
    }
}
