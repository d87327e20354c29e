/*
 * Lets the user choose and order the data cards on the health page, kept as real cards and virtual
 * cards for a bound scale that has no domain available. Each onResume rebuilds four lists from
 * SharedPreferences entries keyed by a per-user prefix, filters them by the device's capabilities
 * and the scale binding state, and refreshes four adapters. For that reason initViews must have
 * created the adapters over those same list objects first. Add and remove buttons move cards
 * between the saved and addable lists, and a long-press drag reorders saved cards while the
 * activity card stays in place. All lists are written back on pause, on back press and from the
 * title's back button.
 */
package com.lanmenix.link.home.health;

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
import com.lanmenix.R;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.adapter.CommonAdapter;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.ViewHolder;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.home.health.views.DataCardType;
import com.lanmenix.link.home.health.views.bodyfastscale.SmartScaleHelp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardEditActivity extends BaseActivity {

  private RecyclerView saveRecyclerView;
  private RecyclerView allRecyclerView;
  private TitleView titleView;
  private CommonAdapter savedAdapter;  // 卡片管理保存后的卡片
  private CommonAdapter addableAdapter; // 卡片管理能添加的卡片
  private List<DataCardType> cards = new ArrayList<>(); // 保存后的卡片list
  private List<DataCardType> unaddedCards = new ArrayList<>(); // 未保存的卡片list
  private List<DataCardType> defaultCards = new ArrayList<>(); // 默认的卡片list
  /**
   * Adapter over virtualCards, the virtual cards currently shown; virtualAddableAdapter covers the
   * hidden ones.
   */
  private CommonAdapter virtualCardAdapter;
  private CommonAdapter virtualAddableAdapter;
  private List<DataCardType> virtualCards = new ArrayList<>();
  private List<DataCardType> virtualUnaddedCards = new ArrayList<>();
  /**
   * What getVirtualDefaultCards produced on the last onResume; it is saved as the VIRTUAL_ALL
   * entry.
   */
  private List<DataCardType> defaultVirtualCards = new ArrayList<>();
  private RecyclerView dummyRecyclerView;
  private RecyclerView dummyNotAddedRecyclerView;
  /**
   * Read from the intent in initData. It may be null or not a BleDevice, and then the capability
   * filtering is skipped.
   */
  private Device device;

  View.OnClickListener removeClickListener = v -> removeCard(v);

  View.OnClickListener addClickListener = v -> addCard(v);

  ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
    @Override public int getMovementFlags(@NonNull RecyclerView recyclerView,
        @NonNull RecyclerView.ViewHolder viewHolder) {
      // Every row except the activity card can be dragged, and only up or down. Swipe flags are
      // zero, so onSwiped has nothing to do.
      return makeMovementFlags(
          isMovableAt(viewHolder.getLayoutPosition()) ? ItemTouchHelper.DOWN | ItemTouchHelper.UP
              : 0, 0);
    }

    @Override public boolean onMove(@NonNull RecyclerView recyclerView,
        @NonNull RecyclerView.ViewHolder viewHolder,
        @NonNull RecyclerView.ViewHolder target) {
      // Dropping onto the activity card's row is refused, so that card keeps its position.
      if (!isMovableAt(target.getLayoutPosition())) {
        return false;
      }
      int from = viewHolder.getAdapterPosition();
      int to = target.getAdapterPosition();
      savedAdapter.notifyItemMoved(from, to);
      // The backing list is reordered to match the adapter move. For example, moving from 2 to 4
      // removes the item at 2 and reinserts it at 4, and the items in between shift up by one.
      cards.add(to, cards.remove(from));
      return true;
    }

    @Override public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
      // 改变item高亮颜色
      if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
        // ItemTouchHelper passes a null holder only in the idle state, so the holder is non-null
        // here.
        viewHolder.itemView.setBackgroundResource(R.color.grey);
      }
      super.onSelectedChanged(viewHolder, actionState);
    }

    @Override public void clearView(@NonNull RecyclerView recyclerView,
        @NonNull RecyclerView.ViewHolder viewHolder) {
      super.clearView(recyclerView, viewHolder);
      // Clears the grey highlight set in onSelectedChanged once the drag or selection ends.
      viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean isLongPressDragEnabled() {
      return true;
    }
  };


  @Override
  public void initData() {
    device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
  }

  @Override
  public void initEvents() {
  }

  @Override
  public int getLayoutResID() {
    return R.layout.activity_card_edit;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The lists are cleared, not replaced, because the adapters hold these same instances;
    // rebuilding on every resume also picks up changes in scale binding.
    unaddedCards.clear();
    cards.clear();
    virtualCards.clear();
    virtualUnaddedCards.clear();
    // Defaults are recomputed rather than read from storage, because they depend on the current
    // device and the scale state.
    defaultCards = getDefaultCards();
    defaultVirtualCards = getVirtualDefaultCards();
    String cardStr = SPUtils.get(this, getUserKeyPrefix() + "REALITY_CARD_TAG", "");
    List<DataCardType> cardList = new Gson().fromJson(cardStr, new TypeToken<List<DataCardType>>() {
    }.getType());
    String allCardStr = SPUtils.get(this, getUserKeyPrefix() + "REALITY_ALL_CARD_TAG", "");
    List<DataCardType> allList = new Gson().fromJson(allCardStr, new TypeToken<List<DataCardType>>() {
    }.getType());
    // When neither saved list is present, as on a user's first visit, every default card is shown.
    // For a logged-in user whose gender is 0, the female health card starts in the addable list
    // instead.
    if ((cardList == null || cardList.size() == 0) && (allList == null || allList.size() == 0)) {
      cards.addAll(defaultCards);
      // blockingFirst waits on the calling thread until the user source emits its first value.
      UserInfoDomain info = UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
      if (CacheHelper.isLoggedIn() && info.getGender() == 0) {
        cards.remove(DataCardType.FEMALE_HEALTH_CARD);
        unaddedCards.add(DataCardType.FEMALE_HEALTH_CARD);
      }
    } else {
      // Saved cards pass the same capability checks as getDefaultCards, so a card this device
      // cannot show is dropped even if it was saved earlier.
      if (device instanceof BleDevice) {
        BleDevice bleDevice = (BleDevice) device;
        if (bleDevice.getmDeviceCapability() != null) {
          if (!bleDevice.getmDeviceCapability().isStressIndex_card) {
            cardList.remove(DataCardType.PRESSURE_CARD);
          }
          if (!bleDevice.getmDeviceCapability().ex_main3_spo2_data
              && !bleDevice.getmDeviceCapability().ex_main3_v3_spo2_data) {
            cardList.remove(DataCardType.BLOODOXGEN_CARD);
          }
          if (!bleDevice.getmDeviceCapability().isSupportRelax_card) {
            cardList.remove(DataCardType.RELAX_CARD);
          }
        }
      }
      if (!SmartScaleHelp.isSmartScaleBound() || SmartScaleHelp.getBoundScaleDomain() == null) {
        cardList.remove(DataCardType.BODY_FAT_SCALE);
      }
      cards.addAll(cardList);
      // Addable cards are the defaults minus the cards already shown. For example, defaults A, B,
      // C with B saved leave A and C addable.
      unaddedCards.addAll(defaultCards);
      for (DataCardType zeroCard : cards) {
        if (unaddedCards.contains(zeroCard)) {
          unaddedCards.remove(zeroCard);
        }
      }
      // Marks the scale for this user prefix; the virtual branch below reads that mark through
      // isScaleBound to choose where the scale card starts.
      if (defaultCards.contains(DataCardType.BODY_FAT_SCALE)) {// 默认列表存在体脂秤时，记录该用户已绑定体脂秤
        SmartScaleHelp.markScaleBound(getUserKeyPrefix());
      }
    }


    if (SmartScaleHelp.isSmartScaleBound()) { //体脂秤是否绑定 Smartscale binding
      DeviceDomain smScale = SmartScaleHelp.getBoundScaleDomain();
      String userKeyPrefix = getUserKeyPrefix();
      // Virtual cards are built only when a scale is bound but getBoundScaleDomain returns null;
      // otherwise both virtual lists stay empty.
      if (smScale == null) { //未在线时展示虚拟card Card displayed offline
        String virtualStr = SPUtils.get(this, userKeyPrefix + "VIRTUAL_CARD_TAG", "");
        String virtualAllStr = SPUtils.get(this, userKeyPrefix + "VIRTUAL_ALL_CARD_TAG", "");
        List<DataCardType> virtualCardList = new Gson().fromJson(virtualStr, new TypeToken<List<DataCardType>>() {
        }.getType());
        List<DataCardType> virtualAllList = new Gson().fromJson(virtualAllStr, new TypeToken<List<DataCardType>>() {
        }.getType());
        // With no saved virtual defaults, the scale card is shown unless this user's prefix is
        // already marked, in which case it starts addable.
        if (virtualAllList == null || virtualAllList.size() <= 0) {
          if (!SmartScaleHelp.isScaleBound(getUserKeyPrefix())) {
            virtualCards.add(DataCardType.BODY_FAT_SCALE);
          } else {
            virtualUnaddedCards.add(DataCardType.BODY_FAT_SCALE);
          }
        } else {
          // Otherwise the saved virtual order is restored, and each restored card is taken out of
          // the addable list. The contains check stops a card repeated in storage from appearing
          // twice.
          virtualUnaddedCards.addAll(getVirtualDefaultCards());
          if (virtualCardList != null && virtualCardList.size() > 0) {
            for (int i = 0; i < virtualCardList.size(); i++) {
              DataCardType virtualCard = virtualCardList.get(i);
              if (!virtualCards.contains(virtualCard)) {
                virtualCards.add(virtualCard);
              }
              if (virtualUnaddedCards.contains(virtualCard)) {
                virtualUnaddedCards.remove(virtualCard);
              }
            }
          }
        }
      }
    } else {
      // Without a bound scale, the scale card is removed from all four lists.
      if (cards.contains(DataCardType.BODY_FAT_SCALE)) {
        cards.remove(DataCardType.BODY_FAT_SCALE);
      }
      if (unaddedCards.contains(DataCardType.BODY_FAT_SCALE)) {
        unaddedCards.remove(DataCardType.BODY_FAT_SCALE);
      }
      if (virtualCards.contains(DataCardType.BODY_FAT_SCALE)) {
        virtualCards.remove(DataCardType.BODY_FAT_SCALE);
      }
      if (virtualUnaddedCards.contains(DataCardType.BODY_FAT_SCALE)) {
        virtualUnaddedCards.remove(DataCardType.BODY_FAT_SCALE);
      }
    }

    savedAdapter.notifyDataSetChanged();
    addableAdapter.notifyDataSetChanged();
    virtualCardAdapter.notifyDataSetChanged();
    virtualAddableAdapter.notifyDataSetChanged();
  }

  @Override protected void onPause() {
    super.onPause();
    // Saving on pause keeps the edits however the screen is left, not only through the back
    // buttons.
    saveCardData();
  }

  private List<DataCardType> getDefaultCards() {
    // Starts from every DataCardType value in declaration order and removes the cards the device
    // cannot show.
    DataCardType[] all = DataCardType.values();
    List<DataCardType> allList = new ArrayList<>(Arrays.asList(all));
    // For a null or non-BLE device the full list is returned unfiltered, including the scale card
    // and the female card in their declared positions.
    if (device instanceof BleDevice) {
      BleDevice bleDevice = (BleDevice) device;
      if (bleDevice.getmDeviceCapability() != null) {
        if (!bleDevice.getmDeviceCapability().isStressIndex_card) {
          allList.remove(DataCardType.PRESSURE_CARD);
        }
        if (!bleDevice.getmDeviceCapability().ex_main3_spo2_data
            && !bleDevice.getmDeviceCapability().ex_main3_v3_spo2_data) {
          allList.remove(DataCardType.BLOODOXGEN_CARD);
        }
        if (!bleDevice.getmDeviceCapability().isSupportRelax_card) {
          allList.remove(DataCardType.RELAX_CARD);
        }
      } else {
        // With no capability data, the pressure card is dropped unless the Bluetooth name matches
        // WearGlobal.stressCardBandName.
        removePressureCardIfUnsupported(bleDevice, allList);
      }
      if (!SmartScaleHelp.isSmartScaleBound() || SmartScaleHelp.getBoundScaleDomain() == null) { // 体脂秤 Smartscale binding
        allList.remove(DataCardType.BODY_FAT_SCALE);
      }
      if (allList.contains(DataCardType.FEMALE_HEALTH_CARD)) { // 女性健康卡片 Women's health card
        allList.remove(DataCardType.FEMALE_HEALTH_CARD);
        // The female health card is moved to index 1, right after the first remaining card.
        allList.add(1, DataCardType.FEMALE_HEALTH_CARD);
      }
    }
    return allList;
  }

  private List<DataCardType> getVirtualDefaultCards() {
    List<DataCardType> allVirtualList = new ArrayList<>();
    // Returns only the scale card when a scale is bound but has no domain; otherwise the list is
    // empty.
    if (SmartScaleHelp.isSmartScaleBound() && SmartScaleHelp.getBoundScaleDomain() == null) {
      allVirtualList.add(DataCardType.BODY_FAT_SCALE);
    }
    return allVirtualList;
  }

  @Override
  public void initViews() {
    saveRecyclerView = findViewById(R.id.rv_save);
    allRecyclerView = findViewById(R.id.rv_all);
    dummyRecyclerView = findViewById(R.id.dummyRv);
    dummyNotAddedRecyclerView = findViewById(R.id.dummyNotAddedRv);
    titleView = findViewById(R.id.view_title);
    saveRecyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
    allRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    titleView.setCenterText(getString(R.string.realme_common_manage_card));
    titleView.setLeftClickListener(v -> onBackClick(v));
    // Saved rows show a delete button and a move handle, except the activity card, which gets
    // neither a visible delete button nor a listener. Visibility is set on every bind because rows
    // are recycled.
    savedAdapter = new CommonAdapter<DataCardType>(this, R.layout.item_card_edit, cards) {
      @Override
      protected void convert(ViewHolder holder, DataCardType dataCardType, int position) {
        holder.setText(R.id.tv_name, getString(dataCardType.getTitle()));
        // The tag tells removeCard which card the clicked button belongs to.
        holder.setTag(R.id.iv_del, dataCardType);
        holder.setOnClickListener(R.id.iv_del, removeClickListener);
        holder.setVisible(R.id.iv_move, isMovableAt(position));
        holder.setVisible(R.id.iv_del, true);
        if (dataCardType == DataCardType.ACTIVITY_CARD) {
          holder.setVisible(R.id.iv_del, false);
          holder.setOnClickListener(R.id.iv_del, null);
        }
      }
    };
    addableAdapter = new CommonAdapter<DataCardType>(this, R.layout.item_card_edit,
        unaddedCards) {
      @Override
      protected void convert(ViewHolder holder, DataCardType dataCardType, int position) {
        holder.setText(R.id.tv_name, getString(dataCardType.getTitle()));
        // Addable rows reuse the same layout and swap the delete icon for an add icon.
        holder.setImageResource(R.id.iv_del, R.drawable.ic_add);
        holder.setTag(R.id.iv_del, dataCardType);
        holder.setOnClickListener(R.id.iv_del, addClickListener);
      }
    };

    virtualCardAdapter = new CommonAdapter<DataCardType>(this, R.layout.item_dummy_layout, virtualCards) {
      @Override protected void convert(ViewHolder holder, DataCardType dataCardType, int position) {
        holder.setText(R.id.tv_name, getString(dataCardType.getTitle()));
        holder.setImageResource(R.id.iv_del, R.drawable.realme_common_del);
        holder.setOnClickListener(R.id.dummyTv, v -> showScaleBindDialog(dataCardType, v));

        holder.setOnClickListener(R.id.iv_del, v -> moveToVirtualUnadded(dataCardType, v));
      }

      private void showScaleBindDialog(DataCardType dataCardType, View view) {
        if (DataCardType.BODY_FAT_SCALE == dataCardType) {
          SmartScaleHelp.showBindDialog("edit_card", CardEditActivity.this);
        }
      }

      // Hiding the scale card clears the open flag on the enum constant itself, which every
      // reference to BODY_FAT_SCALE shares, and then drops the device's MAC from the dummy-card
      // record.
      private void moveToVirtualUnadded(DataCardType dataCardType, View view) {

        if (dataCardType == DataCardType.BODY_FAT_SCALE) {
          dataCardType.setOpenCard(false);
        }
        virtualCards.remove(dataCardType);
        if (!virtualUnaddedCards.contains(dataCardType)) {
          virtualUnaddedCards.add(dataCardType);
        }
        virtualCardAdapter.notifyDataSetChanged();
        virtualAddableAdapter.notifyDataSetChanged();
        if (device != null) {
          SmartScaleHelp.removeDummyCardMac(CardEditActivity.this, device.getMac());
        }
      }
    };

    virtualAddableAdapter = new CommonAdapter<DataCardType>(this, R.layout.item_dummy_layout, virtualUnaddedCards) {
      @Override
      protected void convert(ViewHolder holder, DataCardType dataCardType, int position) {
        holder.setText(R.id.tv_name, getString(dataCardType.getTitle()));
        holder.setImageResource(R.id.iv_del, R.drawable.ic_add);
        holder.setOnClickListener(R.id.dummyTv, v -> showScaleBindDialog(dataCardType, v));
        holder.setOnClickListener(R.id.iv_del, v -> moveToVirtualCards(dataCardType, v));

      }

      private void showScaleBindDialog(DataCardType dataCardType, View view) {
        if (DataCardType.BODY_FAT_SCALE == dataCardType) {
          SmartScaleHelp.showBindDialog("edit_card", CardEditActivity.this);
        }
      }

      // Mirrors moveToVirtualUnadded: it sets the open flag, shows the card once and records the
      // device's MAC.
      private void moveToVirtualCards(DataCardType dataCardType, View view) {
        if (dataCardType == DataCardType.BODY_FAT_SCALE) {
          dataCardType.setOpenCard(true);
        }
        virtualUnaddedCards.remove(dataCardType);
        if (!virtualCards.contains(dataCardType)) {
          virtualCards.add(dataCardType);
        }
        virtualCardAdapter.notifyDataSetChanged();
        virtualAddableAdapter.notifyDataSetChanged();
        if (device != null) {
          SmartScaleHelp.addDummyCardMac(CardEditActivity.this, device.getMac());
        }
      }
    };
    saveRecyclerView.setAdapter(savedAdapter);
    allRecyclerView.setAdapter(addableAdapter);
    dummyRecyclerView.setAdapter(virtualCardAdapter);
    dummyNotAddedRecyclerView.setAdapter(virtualAddableAdapter);
    // Drag is attached only to the saved list; no other list can be reordered.
    new ItemTouchHelper(dragCallback).attachToRecyclerView(saveRecyclerView);
  }

  private void onBackClick(View v) {
    saveCardData();
    finishWithResult();
  }

  private void addCard(View v) {
    if (v.getTag() instanceof DataCardType) {
      DataCardType dataCardType = (DataCardType) v.getTag();
      unaddedCards.remove(dataCardType);
      addableAdapter.notifyDataSetChanged();
      // The activity card always goes back to the top and other cards go to the end; with 3 saved
      // cards, a new one lands at index 3.
      if (dataCardType == DataCardType.ACTIVITY_CARD) {
        cards.add(0, dataCardType);
        savedAdapter.notifyItemInserted(0);
      } else {
        cards.add(dataCardType);
        savedAdapter.notifyItemInserted(cards.size() - 1);
      }
    }
  }

  private void removeCard(View v) {
    if (v.getTag() instanceof DataCardType) {
      DataCardType dataCardType = (DataCardType) v.getTag();
      // A removed card is appended to the end of the addable list.
      cards.remove(dataCardType);
      savedAdapter.notifyDataSetChanged();
      unaddedCards.add(dataCardType);
      addableAdapter.notifyItemInserted(unaddedCards.size() - 1);
    }
  }

  private boolean isMovableAt(int adapterPosition) {
    // Positions at or past the end of the list count as not movable.
    return cards != null && cards.size() > adapterPosition
        && cards.get(adapterPosition) != DataCardType.ACTIVITY_CARD;
  }

  @Override public void onBackPressed() {
    saveCardData();
    finishWithResult();
  }

  /**
   * 保存卡片信息，简单轻量
   */
  private void saveCardData() {
    // Nothing is written when there is no user prefix.
    if (!TextUtils.isEmpty(getUserKeyPrefix())) {
      // 保存当前显示的卡片列表
      String valueReal = GsonUtil.toJson(cards);// 保存的卡片list
      // The ALL entry stores the current defaults. onResume uses it together with the saved list
      // to tell a returning user from a first visit.
      String valueRealAll = GsonUtil.toJson(defaultCards);// 默认的卡片list
      SPUtils.put(this, getUserKeyPrefix() + "REALITY_CARD_TAG", valueReal);
      SPUtils.put(this, getUserKeyPrefix() + "REALITY_ALL_CARD_TAG", valueRealAll);

      //当前设置/列表
      String valueVirtual = GsonUtil.toJson(virtualCards);
      String valueVirtualAll = GsonUtil.toJson(defaultVirtualCards);
      SPUtils.put(this, getUserKeyPrefix() + "VIRTUAL_CARD_TAG", valueVirtual);
      SPUtils.put(this, getUserKeyPrefix() + "VIRTUAL_ALL_CARD_TAG", valueVirtualAll);

      LogUtil.debugAndSave("saveCardData--->valueRealAll:" + valueRealAll + "\n valueReal:" + valueReal
          + "\n valueVirtualAll:" + valueVirtualAll + "\n valueVirtual:" + valueVirtual, LogPath.homeCardDir);
    }
  }

  private void finishWithResult() {
    setResult(RESULT_OK);
    finish();
  }

  private String getUserKeyPrefix() {
    // Keys are namespaced by the hash of the stored user id, so each account keeps its own layout;
    // ids with equal hashes would share keys.
    String userId = SPUtils.get(this, "USER_ID", "");
    if (userId != null) {
      return String.valueOf(userId.hashCode());
    } else {
      return null;
    }
  }

  private void removePressureCardIfUnsupported(BleDevice bleDevice, List<DataCardType> cards) {
    // Returns without change for a null device or list, an empty list, or a Bluetooth name
    // matching the stress-card band name, compared ignoring case.
    if (bleDevice == null || cards == null || cards.size() == 0 || bleDevice.getBluetoothName()
        .equalsIgnoreCase(WearGlobal.stressCardBandName)) {
      return;
    }
    cards.remove(DataCardType.PRESSURE_CARD);
  }
}
