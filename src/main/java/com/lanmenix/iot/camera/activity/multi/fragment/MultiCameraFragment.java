/*
 * Shows a horizontal panel of all cameras shared with the device named in the activity intent,
 * padded with empty tiles. Tapping an unselected tile switches the host CameraMainActivity to that
 * camera and asks the controller for fragment 301. Resume and unhide refresh the panel and then
 * release all tiles; pause and hide reset the selection. A released flag is set by setup() and
 * cleared in onResume. While it is set, hiding keeps the selection and onDestroy skips cleaning
 * the per-activity cache in MultiCameraViewFactory.
 */
package com.lanmenix.iot.camera.activity.multi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.main.view.BaseCameraMainFragment;
import com.lanmenix.iot.camera.activity.main.view.CameraMainActivity;
import com.lanmenix.iot.camera.activity.multi.logic.MultiCameraViewFactory;
import com.lanmenix.iot.camera.activity.multi.logic.MultiUtils;
import com.lanmenix.iot.camera.activity.multi.view.MultiCameraListPanelHor;
import com.lanmenix.iot.camera.utils.CameraManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiCameraFragment extends BaseCameraMainFragment implements View.OnClickListener {

    private final static String TAG = "MultiCameraFragment";

    private Activity activity;

    private SmartCameraDevice cameraDevice;

    private MultiCameraListPanelHor listPanel;
    private View backView;

    private int minItemCount = 4;

    private boolean released;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // loadData overwrites this value with the device from the activity intent.
            cameraDevice = (SmartCameraDevice) bundle.get("args_device");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View rootView = LayoutInflater.from(activity).inflate(R.layout.activity_multi_channel_camera, null);
        initViews(rootView);
        // Must run after initViews, because loadData writes into listPanel.
        loadData();
        return rootView;
    }

    private void initViews(View rootView) {
        listPanel = rootView.findViewById(R.id.listPanel);
        backView = rootView.findViewById(R.id.multi_channel_viewpager_back);
        backView.setOnClickListener(this);
    }

    public void resetView() {
        LogUtil.debug(TAG, "reset View");
        if (listPanel != null) {
            listPanel.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Selection is kept when setup() has run since the last onResume.
            if (!released) {
                listPanel.resetSelection();
            }
        } else {
            // Same order as onResume: refresh first, then release every tile.
            listPanel.refresh();
            listPanel.releaseAll();
        }
    }

    private void loadData() {
        // Reads the device from the activity intent under "KEY_DEVICE", not from the fragment
        // arguments.
        Device device = (Device) IntentUtils.getSerializableExtra(getActivity().getIntent(), "KEY_DEVICE");
        cameraDevice = CameraManager.getCameraContract(device).getCameraDevice(device);
        List<CameraVOProxy> allCameraVOS = MultiUtils.getAllCameraVOs(cameraDevice.getDevice());
        // Padding guarantees at least minItemCount tiles and an even count.
        listPanel.setMultiData(padList(allCameraVOS));
        listPanel.setOnItemClickListener(this::onMultiItemClick);
    }

    private void onMultiItemClick(CameraVOProxy cameraVO) {
        LogUtil.debug(TAG, "OnMultiCameraItemClickListener -> " + cameraVO.getDeviceId());
        // Tapping the tile that is already selected does nothing.
        if (cameraVO.isSelected()) {
            return;
        }
        // Outside CameraMainActivity the click is only logged.
        if (activity instanceof CameraMainActivity) {
            Device device = cameraVO.getDevice();
            // Resolves a fresh SmartCameraDevice from the proxy's Device through its contract
            // before handing it to the activity.
            SmartCameraDevice smartCameraDevice = CameraManager.getCameraContract(device).getCameraDevice(device);
            ((CameraMainActivity) activity).showTempCamera(smartCameraDevice);
            controller.showFragment(301);
        }
    }


    /**
     * Format the supplied list: pad it with empty entries up to minItemCount, or to an even size
     */
    private List<CameraVOProxy> padList(List<CameraVOProxy> cameraVOS) {
        // The input order is kept and empty CameraVOProxy entries are appended. For example, 1
        // item gets 3 blanks (4), 0 items get 4, 4 items get none, and 5 items get 1 (6).
        List<CameraVOProxy> result = new ArrayList<>();
        int addCount = 0;
        int size = cameraVOS.size();
        if (size < minItemCount) addCount = minItemCount - size;
        else if (size % 2 == 1) addCount++;
        result.addAll(cameraVOS);
        for (int i = 0; i < addCount; i++) {
            result.add(new CameraVOProxy());
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "-> onResume");
        // Clearing the flag makes later hides reset the selection and lets onDestroy clean the
        // cache.
        released = false;
        listPanel.refresh();
        listPanel.releaseAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug(TAG, "-> onPause");
        listPanel.resetSelection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "OnDestroy -> cleanCache " + released);
        // After setup() marked the fragment released, the shared cache is left intact.
        if (!released) {
            MultiCameraViewFactory.cleanCache(activity);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.multi_channel_viewpager_back) {
            handleBack();
        }
    }

    private void handleBack() {
        if (controller != null) {
            controller.handleBack();
        }
    }

    @Override
    protected void setup() {
        super.setup();
        released = true;
    }
}
