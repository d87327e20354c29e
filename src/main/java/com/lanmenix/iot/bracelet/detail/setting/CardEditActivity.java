/*
 * Lets the user choose and order the data cards for the current device. Two adapters show the
 * selected cards, which can be dragged up or down or removed, and the remaining available cards,
 * which can be added; a tap moves a card between the two backing lists. initData fills the lists
 * from the JSON saved under "DEVICE_CARD_DATA" plus the device MAC, or selects every available
 * card when nothing is saved. Save writes the selected list back under that key in its on-screen
 * order and finishes with RESULT_OK; the back arrow finishes without writing.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.base.BaseActivity;
import com.lanmenix.iot.bracelet.home.card.DataCardType;
import com.lanmenix.iot.common.adapter.RecyclerAdapter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.widgets.RecyclerViewHolder;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardEditActivity extends BaseActivity {
    RecyclerView selectedRecycler;
    RecyclerView allRecycler;
    TitleView titleView;

    /**
     * Backing list for selectedAdapter; its order is the order saveCards stores.
     */
    List<DataCardType> selectedCards = new ArrayList<>();

    /**
     * Backing list for allAdapter: available cards that are not selected.
     */
    List<DataCardType> allCards = new ArrayList<>();

    RecyclerAdapter selectedAdapter;
    RecyclerAdapter allAdapter;
    /**
     * Assigned in initViews; initData and saveCards both build the storage key from its MAC, so
     * initViews must run first.
     */
    Device device;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_card_edit;
    }

    @Override
    public void initViews() {
        selectedRecycler = findViewById(R.id.rv_save);
        allRecycler = findViewById(R.id.rv_all);
        titleView = findViewById(R.id.view_title);
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this));
        allRecycler.setLayoutManager(new LinearLayoutManager(this));
        device = DeviceContract.getCurrentDevice();

        titleView.setCenterText(getString(R.string.realme_common_edit_card));
        titleView.setLeftClickListener(this::onBackClicked);
        titleView.setRightTitleColor(com.lanmenix.iot.common.R.color.realme_common_gray5_666666);
        titleView.setRightTvText(com.lanmenix.iot.common.R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCards();
            }
        });
        // The adapters wrap the lists here but are attached only in initData, after the lists are
        // filled.
        selectedAdapter = new RecyclerAdapter<DataCardType>(this,
                R.layout.sp_activity_sport_type_item, selectedCards) {
            @Override
            protected void bindItem(RecyclerViewHolder holder, DataCardType item, int p) {
                holder.setVisible(R.id.iv_del, true);
                holder.setText(R.id.nameTv, getString(item.getTitle()));
                holder.setImageResource(R.id.sportImg, item.getImage());
                holder.setVisible(R.id.iv_move, true);
                // The card is stored as the button's tag so the shared listener knows which card
                // to move.
                holder.setTag(R.id.iv_del, item);
                holder.setOnClickListener(R.id.iv_del, moveToAllListener);
            }
        };

        allAdapter = new RecyclerAdapter<DataCardType>(this,
                R.layout.sp_activity_sport_type_item, allCards) {
            @Override
            protected void bindItem(RecyclerViewHolder holder, DataCardType item, int p) {
                holder.setVisible(R.id.iv_add, true);
                holder.setText(R.id.nameTv, getString(item.getTitle()));
                holder.setImageResource(R.id.sportImg, item.getImage());
                holder.setTag(R.id.iv_add, item);
                holder.setOnClickListener(R.id.iv_add, moveToSelectedListener);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(selectedRecycler);
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Moves the tapped card to the end of the available list. The source list gets a full refresh
     * because the removed position is not tracked, while the target gets a single insert at its
     * new last index, e.g. a list of 3 grows to 4 and position 3 is inserted.
     */
    View.OnClickListener moveToAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof DataCardType) {
                DataCardType content = (DataCardType) v.getTag();
                selectedCards.remove(content);
                selectedAdapter.notifyDataSetChanged();
                allCards.add(content);
                allAdapter.notifyItemInserted(allCards.size() - 1);
            }
        }
    };

    /**
     * Mirror of moveToAllListener: the card leaves the available list and is appended to the
     * selected one.
     */
    View.OnClickListener moveToSelectedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof DataCardType) {
                DataCardType content = (DataCardType) v.getTag();
                allCards.remove(content);
                allAdapter.notifyDataSetChanged();
                selectedCards.add(content);
                selectedAdapter.notifyItemInserted(selectedCards.size() - 1);
            }
        }
    };

    /**
     * Attached only to the selected list, so available cards cannot be reordered.
     */
    ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {
            // Vertical drag only; the swipe flags are 0, so onSwiped is never reached.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                              @NonNull RecyclerView.ViewHolder target) {
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            selectedAdapter.notifyItemMoved(from, to);
            // The item is moved in the backing list along with the view so that saveCards writes
            // the order the user sees.
            selectedCards.add(to, selectedCards.remove(from));
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // ItemTouchHelper passes a null holder when returning to idle, so the holder is only
            // used during an active drag; clearView removes the grey highlight afterwards.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundResource(
                        R.color.grey);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    };

    @Override
    public void initEvents() {
    }

    @Override
    public void initData() {
        allCards.clear();
        selectedCards.clear();
        String json = (String) SpUtil.get(this, "DEVICE_CARD_DATA" + device.getMac(), "");
        // An empty string, the default, means no cards were saved for this device, so every
        // available card starts selected and the available list stays empty.
        if (TextUtils.isEmpty(json)) {
            selectedCards.addAll(getAllAvailableCards());
        } else {
            Gson gson = new Gson();
            // The saved list is taken as stored and is not checked against getAllAvailableCards,
            // so a card saved earlier stays selected even if the device no longer offers it.
            List<DataCardType> list = gson.fromJson(json,
                    new TypeToken<List<DataCardType>>() {
                    }.getType());
            selectedCards.addAll(list);
            allCards.addAll(getAllAvailableCards());
            // Removing each selected card keeps any card from appearing in both lists.
            for (DataCardType cardType : selectedCards) {
                if (allCards.contains(cardType)) {
                    allCards.remove(cardType);
                }
            }
        }
        // Attached after both lists are filled, so the first layout already shows the loaded data.
        selectedRecycler.setAdapter(selectedAdapter);
        allRecycler.setAdapter(allAdapter);
    }

    /**
     * Every DataCardType except the tips and device cards, and without the blood oxygen card
     * unless the capability reports either SpO2 flag; each call returns a new mutable list.
     */
    List<DataCardType> getAllAvailableCards() {
        List<DataCardType> list =
                new ArrayList<>(Arrays.asList(DataCardType.values()));
        list.remove(DataCardType.TIPS_VIEW_CARD);
        list.remove(DataCardType.DEVICE_VIEW_CARD);
        DeviceCapability capability = DeviceContract.getDeviceCapability();
        if (!capability.ex_main3_spo2_data
                && !capability.ex_main3_v3_spo2_data) {
            list.remove(DataCardType.BLOODOXGEN_CARD);
        }
        return list;
    }

    /**
     * Drags and taps update selectedCards directly, so the stored JSON follows the order on
     * screen.
     */
    void saveCards() {
        SpUtil.put(this, "DEVICE_CARD_DATA" + device.getMac(),
                GsonUtil.toJson(selectedCards));
        setResult(Activity.RESULT_OK);
        finish();
    }
}
