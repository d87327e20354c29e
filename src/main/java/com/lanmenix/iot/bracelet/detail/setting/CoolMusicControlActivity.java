/*
 * Lets the user turn the bracelet's music control on or off and pick a music player app from the
 * loaded list. initData picks the starting selection from the stored package name and records it
 * as the baseline. hasChanges compares the screen with that baseline and with the presenter's
 * switch value. Leaving with changes asks whether to save. Saving sends the switch through the
 * presenter and, only on success, stores the chosen package and closes the screen.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.adapter.MusicAdapter;
import com.lanmenix.iot.bracelet.home.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.bracelet.util.ServiceLocator;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.entity.MusicPlayData;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.MusicListLoader;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;

import java.util.List;

public class CoolMusicControlActivity extends BaseActivity {
    private RecyclerView musicRecycler;
    private ItemCommonToggleLayout musicToggle;
    private TextView selectPlayText;
    private MusicAdapter musicAdapter;
    private List<MusicPlayData> musicPlayList;
    private MusicPlayData selectedMusic;
    private String initialPackageName;
    private DeviceConfigPresenterCard configPresenter;
    private TitleView titleView;
    TextView saveView;


    @Override
    public void initViews() {
        musicRecycler = findViewById(R.id.recyclerViewMusic);
        musicToggle = findViewById(R.id.music_control);
        selectPlayText = findViewById(R.id.select_play_tv);
        titleView = findViewById(R.id.view_title);
        saveView = findViewById(R.id.saveTv);

        titleView.setCenterText(getResources().getString(R.string.music_control));
    }

    @Override
    public void initEvents() {
        // musicAdapter is created in initData, so initData must have run before this.
        musicAdapter.setOnItemClickListener(this::onMusicItemSelected);
        titleView.setLeftClickListener(this::onBackClick);
        saveView.setOnClickListener(this::onSaveClick);
    }

    /**
     * position indexes musicPlayList, the same list the adapter was given.
     */
    private void onMusicItemSelected(View v, int position) {
        selectedMusic = musicPlayList.get(position);
        musicAdapter.setSelected(selectedMusic);
        // A full refresh redraws both the previously selected row and the new one.
        musicAdapter.notifyDataSetChanged();
    }

    private void onBackClick(View v) {
        exitWithConfirm();
    }

    private void onSaveClick(View v) {
        saveSettings();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_sp_activity_music_control;
    }

    @Override
    public void initData() {
        musicPlayList = MusicListLoader.load();
        // The presenter is fetched from the ServiceLocator by class name, and the cast requires
        // that entry to be a DeviceConfigPresenterCard.
        configPresenter = (DeviceConfigPresenterCard) ServiceLocator.getInstance().get(DeviceConfigPresenterCard.class.getName());
        String packageName = (String) SpUtil.get("LX_MUSIC_PACKAGE_NAME_KEY", "");
        if (musicPlayList != null) {
            if (TextUtils.isEmpty(packageName)) {
                // With no stored package the first player is selected; an empty list gives a blank
                // MusicPlayData instead.
                selectedMusic = musicPlayList.size() > 0 ? musicPlayList.get(0) : new MusicPlayData();
            } else {
                int cnt = musicPlayList.size();
                // The loop does not stop at a match, so if two entries share the stored package
                // the last one wins.
                for (int i = 0; i < cnt; i++) {
                    if (packageName.equals(musicPlayList.get(i).getPackageName())) {
                        selectedMusic = musicPlayList.get(i);
                    }
                }
                // A stored package that is no longer in the list falls back to the first entry, or
                // to a blank one.
                if (selectedMusic == null) {
                    selectedMusic = musicPlayList.size() > 0 ? musicPlayList.get(0) : new MusicPlayData();
                }
            }
        }
        musicAdapter = new MusicAdapter(musicPlayList, selectedMusic);
        // Baseline for hasChanges; it is null only when the list loaded as null and nothing was
        // selected.
        initialPackageName = selectedMusic == null ? null : selectedMusic.getPackageName();
        musicRecycler.setLayoutManager(new LinearLayoutManager(this));
        musicRecycler.setAdapter(musicAdapter);
        musicToggle.setOpen(configPresenter.getMusicOnoff());
    }

    @Override
    public void onBackPressed() {
        exitWithConfirm();
    }

    /**
     * Changed when the switch differs from the presenter's value or the chosen package differs
     * from the baseline; TextUtils.equals treats two nulls as equal.
     */
    private boolean hasChanges() {
        return configPresenter.getMusicOnoff() != musicToggle.isOpen()
                || !TextUtils.equals(selectedMusic.getPackageName(), initialPackageName);
    }

    private void exitWithConfirm() {
        if (hasChanges()) {
            final CommonDialog confirmDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
            confirmDialog.setMessage(getString(R.string.save_tip));
            // "Yes" only starts the save; the screen closes later in the success callback.
            confirmDialog.setPositiveButton(getString(R.string.yes), (CommonDialog.OnPositiveClickListener) () -> saveAndExit(confirmDialog));
            confirmDialog.setNegativeButton(getString(R.string.no), (CommonDialog.OnNegativeClickListener) () -> discardAndExit(confirmDialog));
            confirmDialog.show();
        } else {
            finish();
        }
    }

    private void saveAndExit(CommonDialog dialog) {
        // When the device is not connected, saveSettings sends nothing, so after the dialog closes
        // the screen stays open.
        saveSettings();
        dialog.dismiss();
    }

    private void discardAndExit(CommonDialog dialog) {
        dialog.dismiss();
        finish();
    }

    private void saveSettings() {
        // DeviceHelper is told before the connection check, so it hears the change even when
        // nothing is sent.
        DeviceHelper.onMusicControlChanged(musicToggle.isOpen());
        if (BraceLetDeviceManager.getInstance().isConnected(DeviceContract.getCurrentDevice())) {
            configPresenter.setMusicOnoff(musicToggle.isOpen(), new DataCallback() {
                @Override
                public void onSuccess(Object response) {
                    // An unset selection falls back to the first player before it is stored.
                    if (selectedMusic == null && musicPlayList != null && !musicPlayList.isEmpty()) {
                        selectedMusic = musicPlayList.get(0);
                    }
                    if (selectedMusic != null) {
                        // The package is stored only after the device accepts the switch, so a
                        // failed sync keeps the old preference.
                        SpUtil.put("LX_MUSIC_PACKAGE_NAME_KEY", (Object) selectedMusic.getPackageName());
                    }
                    // The callback may arrive after the screen began closing; the UI steps are
                    // then skipped, though the preference above is already written.
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoadingDialog();
                    showToast(R.string.syn_success);
                    finish();
                }

                @Override
                public void onFailure(AGException ex) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoadingDialog();
                    // On failure the screen stays open, so the user can retry or leave.
                    showToast(R.string.syn_failed);
                }
            });
        }
    }
}
