/*
 * Loads a fragment's data lazily, tracking whether the view exists, whether it is visible to the
 * user and whether data is already loaded. onActivityCreated, onResume and setUserVisibleHint all
 * call showEmpty. That call runs loadData once per view and onVisibleAgain on later visible calls;
 * hiding calls onInvisible. onDestroyView clears both flags and detaches the presenter, and
 * initData takes the device from the host activity's intent.
 */
package com.lanmenix.iot.bracelet.base;

import android.os.Bundle;
import android.view.View;

import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.utils.IntentUtils;

public abstract class BaseBraceletFragment<P extends BaseBraceletPresent<V>, V extends IBaseView>
        extends BaseFragment<P> implements IBaseView {
    protected BleDevice device;

    /**
     * dataLoaded is reset when the view is destroyed, so loadData runs at most once per view.
     */
    private boolean viewCreated, dataLoaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before showEmpty, so a fragment that is already visible loads here. For a visible
        // fragment, loadData runs here and the following onResume then calls onVisibleAgain,
        // because dataLoaded is already true.
        viewCreated = true;
        showEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        showEmpty();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Loads data the first time the fragment is visible with its view ready;
     * later visible calls go to onVisibleAgain.
     */
    private void showEmpty() {
        if (getUserVisibleHint() && viewCreated && !dataLoaded) {
            loadData();
            dataLoaded = true;
        } else if (getUserVisibleHint() && dataLoaded) {
            onVisibleAgain();
        }
    }

    /**
     * The cast to T is unchecked, so a wrong target type throws ClassCastException where the
     * caller assigns the result. mRootView must already be set.
     */
    public final <T extends View> T findViewById(int id) {
        return (T) mRootView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showEmpty();
        } else if (viewCreated) {
            onInvisible();
        }
    }

    protected void loadData() {

    }

    protected void onVisibleAgain() {
    }

    protected void onInvisible() {
    }

    @Override
    public void initData() {
        // getActivity() is assumed non-null here. Unlike the activity version, mPresenter is used
        // without a null check.
        if (getActivity().getIntent() == null) {
            LogUtil.debug("initData getIntent is null", LogPath.logDir);
            return;
        }
        device = (BleDevice) IntentUtils.getSerializableExtra(getActivity().getIntent(), "KEY_DEVICE");
        mPresenter.setDevice(device);
    }
}
