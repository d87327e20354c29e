/*
 * Shows illustrated setup steps for a camera or an air purifier, each step a number, a tip and an
 * image. initViews binds the views and builds the adapter. initData then fills it according to the
 * device type from the intent, and the bottom button only closes the screen. Any other device type
 * gets an empty list.
 */
package com.lanmenix.aiot.activity.wifi.config;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.bean.DeviceConfigHelpBean;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.link.widgets.TextNumberLayout;

import java.util.ArrayList;
import java.util.List;

public class DeviceConfigHelpActivity extends BaseActivity {


    /**
     * Looked up by id in bindViews, so none of these views is usable before initViews has run.
     */
    RecyclerView recyclerView;
    TextView sureButton;
    TextView contentText;
    NestedScrollView scrollView;

    @IntentData(key = "INTENT_DATA_KEY")
    Device device;

    private BaseQuickAdapter<DeviceConfigHelpBean, BaseViewHolder> adapter;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_device_config_help;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(R.string.add_device);
        bindViews();
        // Rows stack vertically in list order, so the adapter position is also the step's place in
        // the sequence.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<DeviceConfigHelpBean, BaseViewHolder>(R.layout.aiot_item_device_config_help) {
            @Override
            protected void convert(BaseViewHolder helper, DeviceConfigHelpBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, DeviceConfigHelpBean item) {
                /*set the number*/
                TextNumberLayout numberLayout = helper.getView(R.id.textNumberLayout);
                int position = helper.getAdapterPosition();
                // Numbers are 1-based, so position 0 shows "1". setTexts sets the same
                // number again along with the title.
                numberLayout.setNumber(String.valueOf(position + 1));

                /*set the text*/
                numberLayout.setTexts(String.valueOf(position + 1), item.getTitle());

                /*set the image*/
                helper.setImageResource(R.id.iv_imge, item.getImageResId());
            }
        };
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        sureButton = findViewById(R.id.tv_sure);
        contentText = findViewById(R.id.tv_content);
        scrollView = findViewById(R.id.scrollView);
    }

    @Override
    public void initData() {
        // Starts empty, so types without a case show no rows instead of leaving the adapter
        // without data.
        List<DeviceConfigHelpBean> list = new ArrayList<>();

        switch (device.getDeviceType()) {
            case CAMERA:
                // For cameras only the text is set here; the air-purifier case also makes
                // contentText visible explicitly.
                contentText.setText(R.string.link_device_config_camera_content);
                // Each entry pairs a tip string with a drawable id, and the adapter shows them in
                // the order added, numbered from 1.
                list.add(new DeviceConfigHelpBean(getString(R.string.link_device_config_camera_tips1), R.mipmap.link_device_config_camera1));
                list.add(new DeviceConfigHelpBean(getString(R.string.link_device_config_camera_tips2), R.mipmap.link_device_config_camera2));
                list.add(new DeviceConfigHelpBean(getString(R.string.link_device_config_camera_tips3), R.mipmap.link_device_config_camera1));
                break;
            case AIR_PURIFIER:
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(R.string.aiot_device_config_airpurifier_content);
                list.add(new DeviceConfigHelpBean(getString(R.string.aiot_device_config_airpurifier_tips1), R.mipmap.aiot_device_config_airpurifier_1));
                list.add(new DeviceConfigHelpBean(getString(R.string.aiot_device_config_airpurifier_tips2), R.mipmap.aiot_device_config_airpurifier_2));
                list.add(new DeviceConfigHelpBean(getString(R.string.aiot_device_config_airpurifier_tips3), R.mipmap.aiot_device_config_airpurifier_3));
                break;
            default:
                break;

        }

        // The adapter is attached only once its data is set; setNewInstance replaces any earlier
        // list.
        adapter.setNewInstance(list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void initEvents() {
        sureButton.setOnClickListener(this::onSureClick);
    }

    /**
     * Unlike the bind-help screen, this button has a single action, whatever the device type:
     * closing the screen.
     */
    private void onSureClick(View view) {
        finish();
    }


}
