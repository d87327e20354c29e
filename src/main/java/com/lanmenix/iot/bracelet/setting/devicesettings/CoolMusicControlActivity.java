/*
 * Lets the user switch the device's music control on or off and pick which installed music player
 * it targets. initData loads the players and the saved package name, preselects a matching player,
 * and records the starting state that hasChanges compares against on exit. Saving pushes the
 * toggle state to the device. Only after the device acknowledges does it store the chosen package
 * name and close the screen.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.adapter.MusciControlAdapter;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.entity.MusicPlayData;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.MusicUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.List;

/**
 * 音乐播放器
 */
@Deprecated
public class CoolMusicControlActivity extends BaseBraceletActivity {
    TextView saveButton;
    private RecyclerView musicList;
    private TextView selectPlayText;
    private ItemCommonToggleLayout musicControlToggle;
    private List<MusicPlayData> musicPlayList;
    private MusicPlayData selectedMusic;
    /**
     * Package chosen at load time. It stays null when no player list was returned.
     */
    private String initialPackageName;
    private DeviceConfigPresenterCard configPresenter;
    private MusciControlAdapter adapter;
    private TitleView titleView;

    @Override
    public void initViews() {
        musicList = findViewById(R.id.recyclerViewMusic);
        musicControlToggle = findViewById(R.id.music_control);
        selectPlayText = findViewById(R.id.select_play_tv);
        titleView = findViewById(R.id.view_title);
        saveButton = findViewById(R.id.saveTv);
        titleView.setCenterText(getResources().getString(R.string.music_control));
    }

    @Override
    public void initEvents() {
        // adapter is built in initData, so this relies on initData having run before initEvents.
        adapter.setOnItemClickListener((view, position) -> {
            selectedMusic = musicPlayList.get(position);
            adapter.setSelected(selectedMusic);
            adapter.notifyDataSetChanged();
        });

        titleView.setLeftClickListener(_ignored -> handleExit());

        saveButton.setOnClickListener(_ignored -> saveMusicSettings());

    }

    @Override
    public void initData() {
        super.initData();
        musicPlayList = MusicUtil.getMusicPlayers();
        configPresenter = DeviceConfigPresenterCard.getInstance(device);
        String packName = SPUtils.get("LX_MUSIC_PACKAGE_NAME_KEY", "");
        // When MusicUtil returns null, selectedMusic stays null and the adapter gets a null list.
        if (musicPlayList != null) {
            if (TextUtils.isEmpty(packName)) {
                // With no saved package, the first player is chosen, or an empty MusicPlayData
                // when the list is empty.
                selectedMusic = musicPlayList.size() > 0 ? musicPlayList.get(0) :
                        new MusicPlayData();
            } else {
                int playListSize = musicPlayList.size();
                // The loop does not break, so if several players share the saved package name, the
                // last one wins.
                for (int i = 0; i < playListSize; i++) {
                    String musicPackName = musicPlayList.get(i).getPackageName();
                    if (packName.equals(musicPackName)) {
                        selectedMusic = musicPlayList.get(i);
                    }
                }
                // A saved package that is no longer in the list falls back to the first player.
                if (selectedMusic == null) {
                    selectedMusic = musicPlayList.size() > 0 ? musicPlayList.get(0) :
                            new MusicPlayData();
                }
            }
        }
        adapter = new MusciControlAdapter(musicPlayList, selectedMusic);
        initialPackageName = selectedMusic == null ? null : selectedMusic.getPackageName();
        musicList.setLayoutManager(new LinearLayoutManager(CoolMusicControlActivity.this));
        musicList.setAdapter(adapter);
        // The toggle starts from the presenter's stored state, which hasChanges also reads.
        musicControlToggle.setOpen(configPresenter.isMusicOn());
    }


    @Override
    public int getLayoutResID() {
        return R.layout.lx_sp_activity_music_control;
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a player with no package name counts as
     * unchanged against a null snapshot.
     */
    private boolean hasChanges() {
        return configPresenter.isMusicOn() != musicControlToggle.isChecked()
                || (selectedMusic != null && !TextUtils.equals(selectedMusic.getPackageName(), initialPackageName));
    }

    /**
     * Choosing yes saves and closes the dialog, but the screen closes only if the push succeeds. A
     * disconnected device or a failed push leaves it open. Choosing no closes without saving.
     */
    private void handleExit() {
        if (hasChanges()) {
            CommonDialog dialogText = new CommonDialog(this, CommonDialog.TYPE.TEXT);
            dialogText.setMessage(getString(R.string.save_tip));
            dialogText.setYesButton(getString(R.string.yes), () -> {
                saveMusicSettings();
                dialogText.dismiss();
            });
            dialogText.setNoButton(getString(R.string.no), () -> {
                dialogText.dismiss();
                finish();
            });
            dialogText.show();
        } else {
            finish();
        }
    }

    private void saveMusicSettings() {
        // Reported before the connection check, so it is sent even when nothing reaches the
        // device.
        DeviceManagerAnchorUtil.reportMusicControl(musicControlToggle.isChecked());
        // Without a connection nothing else happens: no push, no toast, and the screen stays open.
        if (BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(device)) {
            configPresenter.setMusicOnOff(musicControlToggle.isChecked(), new BaseCallback() {
                @Override
                public void onError2(AGException exception) {
                    // Skips the UI work when the activity is already finishing.
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoadingDialog();
                    showToast(R.string.syn_failed);
                }

                @Override
                public void onSuccess2(Object data) {
                    // The package name is written before the isFinishing check, so the choice is
                    // kept even if the screen closed while the push was pending.
                    if (selectedMusic == null && musicPlayList != null && !musicPlayList.isEmpty()) {
                        selectedMusic = musicPlayList.get(0);
                    }
                    if (selectedMusic != null) {
                        SPUtils.put("LX_MUSIC_PACKAGE_NAME_KEY", selectedMusic.getPackageName());
                    }

                    if (isFinishing()) {
                        return;
                    }
                    dismissLoadingDialog();
                    showToast(R.string.syn_success);
                    finish();
                }
            });
        }
    }

}
