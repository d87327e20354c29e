/*
 * Shows the list of actions that can be assigned to one earphone key or control, and returns the
 * chosen value to the caller. The KeySettings extra is decoded in initData into attrType and
 * attrValue. attrType's ordinal decides the toolbar title and which AttrValue options are offered.
 * KeyListAdapter draws the list with a check mark on the current value. A tap sends the new value
 * through btService and then closes the page via saveAndFinish, which returns the updated
 * KeySettings only while the device and both earbuds are connected.
 */
package com.lanmenix.gs.basic.activity;

import lib.base.common.core.ui.BaseActivity2;
import lib.base.common.core.data.model.KeySettings;
import lib.base.common.core.device.protocol.AttrType;
import lib.base.common.core.device.protocol.AttrValue;
import lib.base.common.core.device.util.ToastUtil2;

import android.content.Context;
import android.content.Intent;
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

/**
 * 耳机按键设置页面
 */
public class KeySettingsActivity extends BaseActivity2 {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public TextView tipsText;
    public KeyListAdapter adapter;

    /**
     * Comes in as the "KeySettings" intent extra and goes back, with its value updated, in the
     * result of saveAndFinish; it stays null when the extra is absent.
     */
    public KeySettings keySettings;
    /**
     * Both defaults remain in effect when no KeySettings arrives, so the tips text and the adapter
     * still get non-null values.
     */
    public AttrType attrType = AttrType.None;
    /**
     * Current choice: it starts as the decoded device value and is replaced on each successful tap
     * before being written back in saveAndFinish.
     */
    public AttrValue attrValue = AttrValue.NONE;

    @Override
    public int getLayoutId() {
        return R.layout.activity_key_settings;
    }

    @Override
    public void initViews() {
        enableHomeBack(true);
        toolbar = findViewById(R.id.tool_bar);
        // Toolbar navigation goes through saveAndFinish rather than a plain finish, so it returns
        // the same result as the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        tipsText = findViewById(R.id.text_tips);
    }

    @Override
    public void initData() {
        List<AttrValue> items = new ArrayList<>();

        keySettings = getIntent().getParcelableExtra("KeySettings");
        if (keySettings != null) {
            byte typeByte = keySettings.type;
            byte valueByte = keySettings.value;
            attrType = AttrType.fromByte(typeByte);
            attrValue = AttrValue.fromByte(valueByte);

            // the offered options depend on the position of the attribute type
            switch (attrType.ordinal()) {

                // For example, a type whose ordinal is 2 gets the left-side title and five
                // options: play/pause, next, previous, voice assistant and none.
                case 1:
                case 2:
                case 3:
                    toolbar.setTitle(R.string.voca_rt003_group_left);
                    items.add(AttrValue.PLAY_PAUSE);
                    items.add(AttrValue.PLAY_NEXT);
                    items.add(AttrValue.PLAY_PREVIOUS);
                    items.add(AttrValue.WALK_UP_AUDIO_ASSISTANT);
                    items.add(AttrValue.NONE);
                    break;

                case 4:
                case 5:
                case 6:
                    toolbar.setTitle(R.string.voca_rt003_group_right);

                    items.add(AttrValue.PLAY_PAUSE);
                    items.add(AttrValue.PLAY_NEXT);
                    items.add(AttrValue.PLAY_PREVIOUS);
                    items.add(AttrValue.WALK_UP_AUDIO_ASSISTANT);
                    items.add(AttrValue.NONE);
                    break;

                case 18:
                    toolbar.setTitle(R.string.voca_rt003_group_both_press);

                    items.add(AttrValue.GameModel);
                    items.add(AttrValue.NONE);
                    break;

                case 7:
                case 8:
                case 9:
                case 10:
                    toolbar.setTitle(R.string.voca_main_key_settings);

                    items.add(AttrValue.PLAY_PAUSE);
                    items.add(AttrValue.PLAY_NEXT);
                    items.add(AttrValue.PLAY_PREVIOUS);
                    items.add(AttrValue.WALK_UP_AUDIO_ASSISTANT);
                    items.add(AttrValue.NONE);
                    break;

                // This case offers a single option and leaves the toolbar title as it was.
                case 11:
                    items.add(AttrValue.VoiceReduction);
                    break;

                case 12:
                case 13:
                case 14:
                    toolbar.setTitle(R.string.voca_main_voice_settings);

                    items.add(AttrValue.DeviceChange);
                    items.add(AttrValue.GameModel);
                    items.add(AttrValue.NONE);
                    break;
                // Any other ordinal clears the title and leaves the list empty, so nothing can be
                // picked.
                default:
                    toolbar.setTitle("");
                    break;
            }
        }

        // This runs even without KeySettings, in which case the text is derived from
        // AttrType.None.
        tipsText.setText(ToastUtil2.typeText(attrType));

        // The adapter is built after the list is filled, because its constructor looks up the
        // current value's position in that list.
        adapter = new KeyListAdapter(this, recyclerView, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onServiceConnected(BTService btService) {
    }

    @Override
    public void onServiceDisconnected(BTService btService) {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    /**
     * Returns RESULT_OK only if a KeySettings was received and both connection checks pass;
     * otherwise RESULT_CANCELED, so the caller never gets a value that may not have reached the
     * device.
     */
    public final void saveAndFinish() {
        if (keySettings != null && isDeviceConnected() && this.isTwsConnected()) {
            // The byte of the last chosen AttrValue overwrites the received value, so a page
            // closed without a tap returns the original value unchanged.
            keySettings.value = attrValue.value;
            Intent data = new Intent();
            data.putExtra("KeySettings", keySettings);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
        // The service is unbound after finish is requested, on both the OK and the cancel path.
        unbindBtService();
    }


    /**
     * Single-choice list over the offered AttrValues; selection is tracked by position in
     * selectedIndex rather than per view.
     */
    public class KeyListAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;
        public RecyclerView recyclerView;
        public List<AttrValue> items;
        public LinearLayoutManager layoutManager;
        /**
         * Position of the checked row; it is -1 when the current value is not among the offered
         * items, and then no row shows a check.
         */
        public int selectedIndex;

        public KeyListAdapter(Context context, RecyclerView recyclerView, List<AttrValue> items) {
            this.inflater = LayoutInflater.from(context);
            this.recyclerView = recyclerView;
            this.items = items;
            this.layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            this.recyclerView.setLayoutManager(this.layoutManager);

            // For example, a decoded PLAY_NEXT in the five-item key list gives 1; a value missing
            // from the list gives -1.
            selectedIndex = this.items.indexOf(attrValue);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // The row is inflated against the RecyclerView for layout params but not attached,
            // since RecyclerView attaches it itself.
            return new KeyViewHolder(inflater.inflate(R.layout.item_check, recyclerView, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            KeyViewHolder vh = (KeyViewHolder) holder;
            vh.bindItem(items.get(i));

            // The check state comes from selectedIndex alone, so a recycled row never keeps a
            // stale check.
            boolean selected = this.selectedIndex == i;
            vh.checkIcon.setSelected(selected);
        }

        public class KeyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public AttrValue key;
            public TextView label;
            public ImageView checkIcon;

            public KeyViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.text_setting);
                checkIcon = itemView.findViewById(R.id.image_check);
                itemView.setOnClickListener(this);
            }

            /**
             * A null item leaves key and label as they were.
             */
            public final void bindItem(AttrValue item) {
                if (item == null) return;
                this.key = item;
                label.setText(ToastUtil2.valueText(item, false));
            }

            @Override
            public void onClick(View v) {
                // Nothing changes while the device is disconnected, not even the local check mark.
                if (!isDeviceConnected()) {
                    ToastUtil2.showToast(getApplicationContext(), R.string.voca_toast_device_dis);
                    return;
                }
                // Tapping the row that is already checked sends nothing and keeps the page open.
                if (checkIcon.isSelected()) return;
                checkIcon.setSelected(true);

                // Both the old and the new rows are refreshed so that exactly one check mark
                // remains.
                int oldSelectedIndex = selectedIndex;
                selectedIndex = getAdapterPosition();
                KeyListAdapter.this.notifyItemChanged(oldSelectedIndex);
                KeyListAdapter.this.notifyItemChanged(selectedIndex);

                //调用设置
                attrValue = this.key;
                // Without a service the new check and attrValue stay local and the page stays
                // open; if a connection check fails, a toast is shown and nothing is sent.
                if (btService != null) {
                    if (!isDeviceConnected()) {
                        ToastUtil2.showToast(getApplicationContext(), R.string.voca_toast_device_dis);
                    } else if (!isTwsConnected()) {
                        ToastUtil2.showToast(getApplicationContext(), R.string.voca_toast_device_tws_dis);
                    } else {
                        // The attribute is sent before closing, so the returned KeySettings
                        // carries the value that was just sent.
                        btService.sendAttribute(attrType, attrValue);
                        saveAndFinish();
                    }
                }
            }
        }
    }
}
