/*
 * Shows three noise-reduction options as a checkable list and keeps them in step with the
 * connected headset. When the service reports status, onDeviceStatus reads bits 1, 2 and 4 of the
 * device flags, and populate builds the list, an adapter that shares that same list, and the tips
 * line. Tapping a row toggles its CheckItem in the shared list and keeps at least two options
 * checked. It then refreshes the tips and sends the three checked values through setNoiseMode, in
 * the same order the bits were read. Leaving by back or by the toolbar arrow finishes the screen
 * and then calls onLeave.
 */
package com.lanmenix.gs.basic.activity;

import app.lib.common.core.base.BaseActivity2;
import app.lib.common.core.data.bean.CheckItem;
import app.lib.common.core.util.device.DeviceState;
import app.lib.common.core.util.toast.ToastUtil2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.gs.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceReductionSettingsActivity extends BaseActivity2 implements View.OnClickListener {

    public Toolbar toolbar;

    //设置项
    public RecyclerView recyclerView;
    public TextView tipsText;
    public SettingsAdapter adapter;

    /**
     * Same list object that populate hands to the adapter, so row taps change what refreshTips
     * reads.
     */
    public List<CheckItem> items = new ArrayList<>();

    /**
     * Loaded in populate; label i names items[i], and refreshTips relies on that pairing.
     */
    public String[] labels;

    @Override
    public void onDeviceChanged(BTService service) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_reduction;
    }

    @Override
    public void onAfterInit() {

    }

    @Override
    public void initData() {

    }


    @Override
    public void initViews() {


        setNavigationEnabled(true);
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        tipsText = findViewById(R.id.text_tips);

    }

    @Override
    public void onDeviceStatus(BTService service) {
        //设置初始状态
        DeviceState state = service.getState();
        if (state != null) {
            // Each bit maps to one option: for flags 5 (binary 101) the first and third are
            // checked and the second is not.
            populate((state.flags & 1) == 1, (state.flags & 2) == 2, (state.flags & 4) == 4);
        } else {
            // With no state yet, every option starts unchecked.
            populate(false, false, false);
        }
    }

    /**
     * Rebuilds the list, labels and adapter from scratch on every status callback; the string
     * array needs at least three entries, since indexes 0 to 2 are read.
     */
    public final void populate(boolean isNoObselect, boolean isLowPass, boolean isDenoising) {
        items = new ArrayList<>();


        labels = getResources().getStringArray(R.array.voca_voice_reduction_arrays);

        items.add(new CheckItem(labels[0], isNoObselect));
        items.add(new CheckItem(labels[1], isLowPass));
        items.add(new CheckItem(labels[2], isDenoising));

        // A new adapter is made each time, and its constructor also installs a fresh layout
        // manager on the RecyclerView.
        adapter = new SettingsAdapter(this, recyclerView, items);
        recyclerView.setAdapter(adapter);

        //刷新提示文字
        refreshTips();
    }

    /**
     * Joins the labels of checked items with 、 and passes the result into the tip string; with the
     * first and third checked, the argument becomes label0、label2.
     */
    public final void refreshTips() {
        //刷新提示
        StringBuilder tip = new StringBuilder("");
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                tip.append(labels[i]).append("、");
            }
        }
        //去除尾部的、
        if (tip.length() > 0) {
            // Runs only when something was appended, so with nothing checked the tip receives an
            // empty string.
            tip = tip.deleteCharAt(tip.length() - 1);
        }
        tipsText.setText(getString(R.string.voca_voice_settings_tip, tip.toString()));
    }


    /**
     * Back and the toolbar arrow both end the screen first and then call onLeave.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onLeave();
    }

    @Override
    public void onClick(View view) {
        finish();
        onLeave();
    }


    /**
     * Holds the same list as the activity; rows use the item_check layout and a vertical
     * LinearLayoutManager that the constructor sets on the RecyclerView.
     */
    public class SettingsAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;
        public LinearLayoutManager layoutManager;

        public RecyclerView recyclerView;

        public List<CheckItem> items;


        public SettingsAdapter(Context context, RecyclerView recyclerView, List<CheckItem> items) {
            inflater = LayoutInflater.from(context);
            this.recyclerView = recyclerView;
            this.items = items;

            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ItemViewHolder) holder).bind(items.get(position));

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the stored RecyclerView without attaching; the parent argument is
            // not used.
            return new ItemViewHolder(inflater.inflate(R.layout.item_check, recyclerView, false));
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView labelView;
            public ImageView checkView;

            public CheckItem item;

            public ItemViewHolder(View itemView) {
                super(itemView);

                labelView = itemView.findViewById(R.id.text_setting);
                checkView = itemView.findViewById(R.id.image_check);

                itemView.setOnClickListener(this);
            }

            /**
             * Keeps the bound item so onClick can change it; a null item leaves the previous views
             * and item untouched.
             */
            public final void bind(CheckItem item) {
                if (item == null) {
                    return;
                }

                this.item = item;
                labelView.setText(item.text);
                checkView.setSelected(item.checked);
            }

            @Override
            public void onClick(View v) {

                // While disconnected, a tap only shows a toast and the selection stays unchanged.
                if (!isDeviceConnected()) {
                    ToastUtil2.show(getApplicationContext(), R.string.voca_toast_device_dis);
                    return;
                }

                //更改选中状态
                checkView.setSelected(!checkView.isSelected());
                item.checked = checkView.isSelected();
                int i = getAdapterPosition();
                // The list already holds this same object, so the set keeps list and item aligned
                // at the row's position.
                items.set(i, item);
                // 至少保留两个选中项
                int count = 0;
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).checked) {
                        count++;
                    }
                }
                // True only when this tap unchecked an option and fewer than two remain: with two
                // checked, unchecking one gives a count of 1, so the check is restored and the
                // toast shown. Checking an option never triggers it.
                boolean checkCount = count < 2 && !item.checked;
                if (checkCount) {
                    checkView.setSelected(true);
                    item.checked = true;
                    items.set(i, item);
                    ToastUtil2.show(VoiceReductionSettingsActivity.this, R.string.voca_toast_voice_reduction);
                    // Returning here skips the tips refresh and the device update, since the
                    // selection ends up as it was.
                    return;
                }
                //刷新提示
                refreshTips();
                //通知耳机端状态变化
                sendState(VoiceReductionSettingsActivity.SettingsAdapter.this);
            }

        }

        /**
         * Sends nothing if the inherited service is absent or disconnected, or if the list has
         * fewer than three items; otherwise the three flags go out in list order, matching the
         * bits 1, 2 and 4 read in onDeviceStatus.
         */
        private void sendState(SettingsAdapter adapter) {

            if (service != null && service.isConnected()) {
                // 确保数组有至少有3个元素
                if (adapter.items.size() >= 3) {
                    boolean first = adapter.items.get(0).checked;
                    boolean second = adapter.items.get(1).checked;
                    boolean third = adapter.items.get(2).checked;
                    service.setNoiseMode(first, second, third);
                }
            }
        }
    }


}
