/*
 * Base for camera main-page sub-screens, where each subclass supplies only its content view.
 * onCreateView wraps that view in a full-size, white, vertical, clickable LinearLayout. Before
 * building the view, it copies the device, view controller and player from the MainCameraVOHelper
 * singleton into protected fields. If the helper has no proxy, the fragment asks its parent to
 * remove it. Back handling also removes the fragment from its parent's child fragment manager.
 */
package com.lanmenix.iot.camera.activity.main.view.subFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraViewController;
import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.player.ICameraViewPlayer;

public abstract class BaseCameraMainSubFragment extends Fragment {

    protected SmartCameraDevice device;

    protected IMonitorCameraViewController cameraController;

    protected ICameraViewPlayer player;
    protected FragmentActivity activity;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before createContentView so subclasses can read the protected fields there. When no
        // proxy exists, removal is only committed, the fields stay null, and content is still
        // built, so subclass code must cope with null fields.
        hideLoading();
        activity = getActivity();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A clickable root consumes touch events itself, so taps on empty parts of this screen are
        // not passed to views underneath it.
        root.setClickable(true);
        View content = createContentView();
        root.addView(content);
        return root;
    }

    /**
     * Always removes this fragment and always returns false, so a caller that checks the result
     * sees the back press as not handled.
     */
    public boolean handleBackPressed() {
        removeSelf();
        return false;
    }

    protected void removeSelf(){
        // Needs a parent fragment, because removal goes through the parent's child fragment
        // manager; getParentFragment() is null for a fragment added straight to an activity.
        FragmentTransaction transaction = getParentFragment().getChildFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    private void hideLoading() {
        CameraVOProxy proxy = MainCameraVOHelper.getInstance().getProxy();
        if (proxy == null) {
            removeSelf();
            return ;
        }
        device = proxy.getCameraDevice();
        cameraController = MainCameraVOHelper.getInstance().getViewController();
        player = MainCameraVOHelper.getInstance().getPlayer();
    }


    protected abstract View createContentView();
}
