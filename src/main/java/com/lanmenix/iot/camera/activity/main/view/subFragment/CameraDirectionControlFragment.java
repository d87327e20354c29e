/*
 * Sub-screen that shows a square direction pad centred in its area and links it both ways to the
 * camera's direction controller. Touches on the pad are sent out as direction commands. Direction
 * changes reported by the controller show a toast and update the pad. The pad is built before the
 * listener is registered, because the callback writes to directionView, and the same listener
 * object is removed in onDestroyView.
 */
package com.lanmenix.iot.camera.activity.main.view.subFragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraDirectionController;
import com.lanmenix.iot.camera.utils.CameraDirectionControlUtils;
import com.lanmenix.iot.camera.widget.DirectionControlView;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

public class CameraDirectionControlFragment extends BaseCameraMainSubFragment {

    private DirectionControlView directionView;
    private IMonitorCameraDirectionController directionController;
    /**
     * Kept in a field so removeDirectionListener receives the very instance that was registered;
     * writing this::onDirectionChanged again would create a different object.
     */
    private final Consumer<Integer> directionListener = this::onDirectionChanged;

    @Override
    protected View createContentView() {
        ConstraintLayout contentView = new ConstraintLayout(activity);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        addDirectionView(contentView);
        // Runs after addDirectionView so directionView already exists if the controller reports a
        // direction right away.
        hideLoading();
        LogUtil.debugCallerAndSave("onGetContentView ", LogPath.bugDir);
        return contentView;

    }

    /**
     * Private, so it is separate from the base class's private hideLoading and does not override
     * it. It runs inside createContentView, after the base has set cameraController. With no
     * controller, directionController stays null and no listener is registered.
     */
    private void hideLoading() {
        if (cameraController == null) {
            return;
        }
        directionController = cameraController.getDirectionController();
        directionController.setDirectionListener(directionListener);
    }

    private void onDirectionChanged(Integer direction) {
        CameraDirectionControlUtils.showDirectionToast(activity, direction);
        directionView.setDirection(direction);
    }


    private void addDirectionView(ConstraintLayout contentView) {
        directionView = new DirectionControlView(getContext());
        contentView.addView(directionView);
        applyConstraints(contentView, directionView);
        directionView.setOnDirectionTouchListener(this::onDirectionTouch);
    }

    private void onDirectionTouch(Integer direction) {
        // directionController is null here when no camera controller was available, and that null
        // is passed on as is.
        CameraDirectionControlUtils.sendDirectionCommand(directionController, direction);
    }

    @Override
    public void onDestroyView() {
        // Matches the early return in hideLoading, where no listener was ever registered.
        if (directionController != null) {
            directionController.removeDirectionListener(directionListener);
        }
        super.onDestroyView();
    }

    private void applyConstraints(ConstraintLayout contentView , DirectionControlView child){
        ConstraintSet set = new ConstraintSet();
        // ConstraintSet refers to views by id, so the pad needs a generated id before any
        // constraint is set on it.
        child.setId(View.generateViewId());
        set.constrainMaxWidth(child.getId(),getResources().getDimensionPixelOffset(R.dimen.sw_dp_200));
        set.constrainMaxHeight(child.getId(),getResources().getDimensionPixelOffset(R.dimen.sw_dp_200));
        // MATCH_CONSTRAINT together with the 1:1 ratio sizes the pad from its constraints as a
        // square, capped at sw_dp_200 in each direction.
        set.constrainWidth(child.getId(),ConstraintSet.MATCH_CONSTRAINT);
        set.constrainHeight(child.getId(),ConstraintSet.MATCH_CONSTRAINT);
        set.setDimensionRatio(child.getId(),"h,1:1");
        // Tying all four sides to the parent centres the pad both horizontally and vertically.
        set.connect(child.getId(),ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
        set.connect(child.getId(),ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM);
        set.connect(child.getId(),ConstraintSet.LEFT,ConstraintSet.PARENT_ID,ConstraintSet.LEFT);
        set.connect(child.getId(),ConstraintSet.RIGHT,ConstraintSet.PARENT_ID,ConstraintSet.RIGHT);
        set.applyTo(contentView);
    }



}
