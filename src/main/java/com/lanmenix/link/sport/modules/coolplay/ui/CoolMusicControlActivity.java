/*
 * Lets the user switch music control on or off and pick a music player app from a list, with the
 * chosen player marked as checked. The list comes from MusicUtil, the starting choice from the
 * package name stored under MUSIC_PACKAGE_NAME_KEY, and the switch state from the device config
 * presenter card. initData records the starting package, and isSave compares the switch and the
 * current selection against their starting values. Both the title back button and the system back
 * key go through back, which asks before closing when anything changed.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.entity.MusicPlayData;
import com.lanmenix.iot.common.utils.MusicUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.modules.coolplay.adapter.MusciControlAdapter;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;

import java.util.List;

public class CoolMusicControlActivity extends BaseActivity {
    private ItemCommonToggleLayout musicControl;
    private TextView playTitle;
    private RecyclerView recyclerView;
    private MusciControlAdapter adapter;
    /**
     * Player list from MusicUtil; item clicks index into it by adapter position, so it must be the
     * same list handed to the adapter.
     */
    private List<MusicPlayData> musicPlayDataList;
    private TitleView titleView;
    private MusicPlayData playData;
    /**
     * Package of the player selected when the screen opened; isSave compares the current choice
     * against it.
     */
    private String initialPackageName;
    /**
     * Fetched from the MainBusImpl registry by class name; supplies the stored music on/off state
     * for both the initial switch and change detection.
     */
    private DeviceConfigPresenterCard deviceConfigPresenterCard;
    TextView saveTv;

    @Override
    public int setContent() {
        return R.layout.sp_activity_music_control;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerViewMusic);
        musicControl = findViewById(R.id.music_control);
        playTitle = findViewById(R.id.select_play_tv);
        titleView = findViewById(R.id.view_title);
        saveTv = findViewById(R.id.saveTv);
        titleView.setCenterText(getResources().getString(R.string.music_control));
    }

    @Override
    public void initData() {
        musicPlayDataList = MusicUtil.getMusicPlayLists();
        deviceConfigPresenterCard = (DeviceConfigPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceConfigPresenterCard.class.getName());
        // An empty default means no player has been stored yet, which selects the first list
        // entry.
        String muscicPackName = (String) SPUtils.get("MUSIC_PACKAGE_NAME_KEY", "");
        if (musicPlayDataList != null) {
            if (TextUtils.isEmpty(muscicPackName)) {
                playData = musicPlayDataList.size() > 0 ? musicPlayDataList.get(0) : new MusicPlayData();
            } else {
                int size = musicPlayDataList.size();
                // The loop always runs to the end, so when several entries share the stored
                // package the last match wins.
                for (int i = 0; i < size; i++) {
                    if (muscicPackName.equals(musicPlayDataList.get(i).getPackageName())) {
                        playData = musicPlayDataList.get(i);
                    }
                }
                // The stored package is not in the list, so the first entry is used, or an empty
                // MusicPlayData when the list is empty.
                if (playData == null) {
                    playData = musicPlayDataList.size() > 0 ? musicPlayDataList.get(0) : new MusicPlayData();
                }

            }
        }

        // The adapter gets the selected entry so it can mark that row as checked.
        adapter = new MusciControlAdapter(musicPlayDataList, playData);
        initialPackageName = playData.getPackageName();
        if (muscicPackName != null) {
            playTitle.setText(getString(R.string.music_player) + " " + playData.getPlayName());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        musicControl.setOpen(deviceConfigPresenterCard.getMusicOnoff());
        // The title and list show only while music control is on; the toggle listener keeps them
        // in step afterwards.
        playTitle.setVisibility(musicControl.isOpen() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(musicControl.isOpen() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initEvent() {
        musicControl.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            @Override
            public void onToggle(SwitchButton switchButton, boolean bUserSetting) {
                playTitle.setVisibility(bUserSetting ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(bUserSetting ? View.VISIBLE : View.GONE);
            }
        });


        adapter.setOnItemClickListener(new MusciControlAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Only the local selection changes here; nothing is stored at this point.
                playData = musicPlayDataList.get(pos);
                playTitle.setText(getString(R.string.music_player) + " " + playData.getPlayName());
                adapter.setCheckData(playData);
                adapter.notifyDataSetChanged();///调用通知刷新，不然不知道
            }
        });


        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * True when the switch differs from the presenter's stored on/off value or the selected
     * package differs from initialPackageName; for example, turning the switch on while keeping
     * the same player still counts as a change.
     */
    private boolean isSave() {
        return !(deviceConfigPresenterCard.getMusicOnoff() == musicControl.isOpen()
                && TextUtils.equals(playData.getPackageName(), initialPackageName));
    }

    private void back() {
        // With changes, a dialog offers to save or discard; discarding dismisses the dialog and
        // closes the screen. With no changes the screen closes at once.
        if (isSave()) {
            CommonDialog commonDialog = new CommonDialog(CoolMusicControlActivity.this, CommonDialog.TYPE.TEXT);
            commonDialog.setMessage(getString(R.string.save_tip));
            commonDialog.setYesOnclickListener(getString(com.lanmenix.link.sport.R.string.yes), new CommonDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    save();
                    commonDialog.dismiss();
                }
            });

            commonDialog.setNoOnclickListener(getString(R.string.no), new CommonDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    commonDialog.dismiss();
                    finish();
                }
            });
            commonDialog.show();
        } else {
            finish();
        }
    }


    private void save() {
    }
}
