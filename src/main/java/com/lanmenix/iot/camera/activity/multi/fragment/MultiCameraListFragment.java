/*
 * Sub-fragment that shows a MultiCameraListPanel of every camera shared with the current device
 * except the device itself. The device arrives through the "args_device" argument or through
 * setCameraDevice, which also writes it back into the arguments so onCreate reads it on
 * recreation. Resume and unhide refresh the panel and release all tiles, and pause resets the
 * selection. Destroy always cleans the factory cache for the activity.
 */
package com.lanmenix.iot.camera.activity.multi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.main.view.CameraMainActivity;
import com.lanmenix.iot.camera.activity.main.view.subFragment.BaseCameraMainSubFragment;
import com.lanmenix.iot.camera.activity.multi.logic.MultiCameraViewFactory;
import com.lanmenix.iot.camera.activity.multi.logic.MultiUtils;
import com.lanmenix.iot.camera.activity.multi.view.MultiCameraListPanel;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.List;

public class MultiCameraListFragment extends BaseCameraMainSubFragment {

    private final static String TAG = "MultiCameraListFragment";

    private Activity activity;

    private MultiCameraListPanel listPanel;

    private SmartCameraDevice cameraDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            cameraDevice = (SmartCameraDevice) bundle.get("args_device");
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // When the host is a CameraMainActivity showing fragment type 201, the selection
            // survives hiding; in every other case it is reset.
            if (!(activity instanceof CameraMainActivity &&
                    ((CameraMainActivity) activity).getFragmentType() == 201)) {
                listPanel.resetSelection();
            }
        } else {
            listPanel.refresh();
            listPanel.releaseAll();
        }
    }

    @Override
    protected View createContentView() {
        activity =getActivity();
        // The panel is built in code. cameraDevice must already be set, because loadData
        // dereferences it.
        listPanel = new MultiCameraListPanel(activity);
        loadData();
        return listPanel;
    }


    private void loadData() {
        // The current device is left out of the list.
        List<CameraVOProxy> cameraVOProxyList = MultiUtils.getOtherCameraVOs(cameraDevice.getDevice());
        listPanel.setMultiData(cameraVOProxyList);
        if (cameraVOProxyList != null) {
            int size = cameraVOProxyList.size();
        }
    }

    /**
     * Only reloads the list from the current cameraDevice.
     */
    public void hideLoading() {
        loadData();
    }

    /**
     * Set up a device to focus on
     */
    public void setCameraDevice(SmartCameraDevice device) {
        this.cameraDevice = device;
        //Save as parameter at the same time
        Bundle bundle = getArguments();
        if (bundle == null) bundle = new Bundle();
        // Stored as a Parcelable; onCreate reads it back with bundle.get and a cast.
        bundle.putParcelable("args_device", device);
        setArguments(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "-> onResume");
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
        LogUtil.debug(TAG, "OnDestroy -> cleanCache");
        // Unlike MultiCameraFragment, the cleanup here does not depend on any flag.
        MultiCameraViewFactory.cleanCache(activity);
    }
}
