/*
 * Lists the app's runtime permissions, each with a description and a label for whether it is
 * currently granted, and hands every row tap to PermissionUtil.openAppSettings rather than asking
 * for the permission here. initData finds the views, sets the title, fills permissionList once and
 * attaches the adapter. onResume then rechecks each entry with ContextCompat.checkSelfPermission
 * and redraws, so the labels follow any change made while the user was away. The list is the state
 * that the adapter and onResume share.
 */
package com.lanmenix.link.settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.R;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.bean.JurisdictionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc :权限管理界面
 */
public class JurisdictionActivity extends BaseActivity {

    private TitleView titleView;
    private RecyclerView recyclerView;
    /**
     * Final and handed to the adapter as is, so onResume updates these same beans in place and
     * only has to notify.
     */
    private final List<JurisdictionBean> permissionList = new ArrayList<>();
    BaseQuickAdapter<JurisdictionBean, BaseViewHolder> adapter;

    @Override
    public void initData() {
        titleView = findViewById(R.id.jurisdiction_title);
        recyclerView = findViewById(R.id.jurisdiction_recycler);
        initTitle();
        addPermissions();
        initAdapter();
    }

    /**
     * Entries are added in display order, each starting with switch state true until onResume
     * checks the real grant. On API 33 or above with firmwareCheckEnabled set, the list has twelve
     * rows, including nearby devices, notifications and body sensors.
     */
    private void addPermissions() {
        permissionList.add(new JurisdictionBean(getString(R.string.link_use_short_info), getString(R.string.link_use_short_info_message), true, Manifest.permission.READ_SMS));
        permissionList.add(new JurisdictionBean(getString(R.string.link_use_camera), getString(R.string.link_use_camera_message), true, Manifest.permission.CAMERA));
        permissionList.add(new JurisdictionBean(getString(R.string.link_use_mail_list), getString(R.string.link_use_mail_list_message), true, Manifest.permission.READ_CONTACTS));
        // From API 31 the location row uses a different message and Bluetooth connect gets its own
        // row; below that only the location row is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionList.add(new JurisdictionBean(getString(R.string.link_use_address), getString(R.string.link_use_address_message_new), true, Manifest.permission.ACCESS_FINE_LOCATION));
            permissionList.add(new JurisdictionBean(getString(R.string.link_use_nearby), getString(R.string.link_use_nearby_message), true, Manifest.permission.BLUETOOTH_CONNECT));
        } else {
            permissionList.add(new JurisdictionBean(getString(R.string.link_use_address), getString(R.string.link_use_address_message), true, Manifest.permission.ACCESS_FINE_LOCATION));
        }
        permissionList.add(new JurisdictionBean(getString(R.string.link_use_microphone), getString(R.string.link_use_microphone_message), true, Manifest.permission.RECORD_AUDIO));

        // Exactly one storage row is added either way. The level comes from AppUtil rather than
        // Build.VERSION, and 33 or above selects the media-images permission in place of
        // external-storage read.
        if (AppUtil.getSdkVersion() >= 33) {
            permissionList.add(new JurisdictionBean(getString(R.string.link_use_storage), getString(R.string.common_apply_storage_message_V2), true, Manifest.permission.READ_MEDIA_IMAGES));
        } else {
            permissionList.add(new JurisdictionBean(getString(R.string.link_use_storage), getString(R.string.common_apply_storage_message_V2), true, Manifest.permission.READ_EXTERNAL_STORAGE));
        }

        // Activity recognition is a runtime permission only from API 29, so older devices get no
        // row for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionList.add(new JurisdictionBean(getString(R.string.link_distinguish_sport), getString(R.string.link_record_sport), true, Manifest.permission.ACTIVITY_RECOGNITION));
        }

        // Posting notifications needs a runtime grant only from API 33, hence the gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(new JurisdictionBean(getString(R.string.link_use_notification), getString(R.string.link_use_notification_message), true, Manifest.permission.POST_NOTIFICATIONS));
        }

        permissionList.add(new JurisdictionBean(getString(R.string.link_use_phone), getString(R.string.link_use_phone_message), true, Manifest.permission.READ_PHONE_STATE));
        permissionList.add(new JurisdictionBean(getString(R.string.link_use_call_log), getString(R.string.link_use_call_log_message), true, Manifest.permission.READ_CALL_LOG));

        // The body sensor row appears only while this shared flag is set, and the flag is read
        // just once, when the list is built.
        if (BusImpl.firmwareCheckEnabled) {
            permissionList.add(new JurisdictionBean(getString(R.string.link_use_body_sensor), getString(R.string.link_use_body_sensor_message), true, Manifest.permission.BODY_SENSORS));
        }
    }

    /**
     * Every row uses the same item layout and is rendered through bindItem; the layout manager and
     * click listener are set before the list and the adapter are attached.
     */
    private void initAdapter() {
        adapter = new BaseQuickAdapter<JurisdictionBean, BaseViewHolder>(R.layout.item_jurisdiction) {
            @Override
            protected void convert(BaseViewHolder helper, JurisdictionBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, JurisdictionBean item) {
                helper.setText(R.id.item_title, item.getTitle());
                helper.setText(R.id.item_desc, item.getDesc());
                // A granted entry shows the turned-on text in black; any other entry shows the
                // not-set text in green.
                if (item.isSwitchState()) {
                    helper.setText(R.id.item_state, getString(R.string.realme_common_device_turnon));
                    helper.setTextColor(R.id.item_state, ContextCompat.getColor(mActivity, R.color.black));
                } else {
                    helper.setTextColor(R.id.item_state, ContextCompat.getColor(mActivity, R.color.realme_common_green_00EC6E));
                    helper.setText(R.id.item_state, getString(R.string.realme_common_unset));
                }
            }

        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position is ignored: every row leads to the same call, and any change made
                // there is picked up again in onResume.
                PermissionUtil.openAppSettings(mActivity);
            }
        });

        adapter.setList(permissionList);
        recyclerView.setAdapter(adapter);
    }

    private void initTitle() {
        titleView.setCenterText(getString(R.string.link_jurisdiction));
        titleView.setLeftClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Runs on every return to the page. It uses the adapter created in initData, so initData must
     * have run before the first resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        for (JurisdictionBean bean : permissionList) {
            // Any result other than PERMISSION_GRANTED marks the row as not set.
            if (ContextCompat.checkSelfPermission(this, bean.getmPermission()) == PackageManager.PERMISSION_GRANTED) {
                bean.setSwitchState(true);
            } else {
                bean.setSwitchState(false);
            }
        }
        // A full refresh is used because any number of rows may have changed at once.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_jurisdiction;
    }
}
