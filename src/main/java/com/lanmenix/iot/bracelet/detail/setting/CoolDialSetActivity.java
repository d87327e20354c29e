/*
 * Hosts three dial fragments (main, setting, preview) in one container and switches between them
 * by hiding and showing rather than replacing. initData adds all three, using their simple class
 * names as tags, and shows only the main one; switchFragment later changes which one is visible
 * and records the shown tag in currentFragmentTag. A fragment may register a BackKeyListener under
 * its tag, and onKeyDown passes the back key to the listener for the current tag, or finishes the
 * activity when that tag has none. Sync results only close the loading dialog and show a toast.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.CoolNotDiPlresent;
import com.lanmenix.iot.bracelet.detail.view.CoolNotDisturbView;
import com.lanmenix.iot.common.annotation.CreatePresenter;

import java.util.HashMap;
import java.util.Map;

@CreatePresenter(presenter = CoolNotDiPlresent.class)
public class CoolDialSetActivity extends BaseMvpActivity<CoolNotDiPlresent, CoolNotDisturbView>
        implements CoolNotDisturbView {

    /**
     * Back-key handlers keyed by fragment tag; registering again under the same tag replaces the
     * earlier handler. The map is created in initData, so registerBackKeyListener only works after
     * initData has run.
     */
    private Map<String, BackKeyListener> callbacks;
    /**
     * Tag of the fragment now shown; it decides which listener onKeyDown consults and changes only
     * when switchFragment finds both fragments.
     */
    private String currentFragmentTag;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.activity_dial_set;
    }

    @Override
    public void initData() {
        callbacks = new HashMap<>();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CoolDialMainFragment mainFragment = new CoolDialMainFragment();
        CoolDialSettingFragment settingFragment = new CoolDialSettingFragment();
        CoolDialPreviewFragment previewFragment = new CoolDialPreviewFragment();
        // These tags, e.g. "CoolDialMainFragment", are the strings that switchFragment and
        // registerBackKeyListener callers must pass.
        transaction.add(R.id.frag_container, mainFragment, CoolDialMainFragment.class.getSimpleName());
        transaction.add(R.id.frag_container, settingFragment, CoolDialSettingFragment.class.getSimpleName());
        transaction.add(R.id.frag_container, previewFragment, CoolDialPreviewFragment.class.getSimpleName());
        transaction.hide(settingFragment);
        transaction.hide(previewFragment);
        transaction.show(mainFragment);
        transaction.commit();
        currentFragmentTag = CoolDialMainFragment.class.getSimpleName();
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void setupEvents() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The visible fragment handles the back key itself if it registered a listener
                    BackKeyListener listener = callbacks.get(currentFragmentTag);
                    if (listener != null) {
                        listener.handleBackKey();
                        // The event is reported as not consumed and the activity stays open; the
                        // listener decides what back means for its fragment.
                        return false;
                    }
                    finish();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Hides the fragment tagged hideTag and shows the one tagged showTag, first setting argument
     * as the shown fragment's arguments. If either tag finds no fragment, nothing is committed and
     * currentFragmentTag keeps its old value, so back-key routing stays with the previous
     * fragment.
     */
    public void switchFragment(String hideTag, String showTag, Bundle argument){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment hideFragment = fragmentManager.findFragmentByTag(hideTag);
        Fragment showFragment = fragmentManager.findFragmentByTag(showTag);

        if (hideFragment != null && showFragment != null){
            showFragment.setArguments(argument);

            transaction.hide(hideFragment);
            transaction.show(showFragment);
            transaction.commit();
            currentFragmentTag = showTag;
        }
    }


    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
    }


    @Override
    public void onSyncSuccess() {
        dismissLoadingDialog();
        showToast(getString(R.string.syn_success));
    }

    @Override
    public void onSyncFailed() {
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets a fragment take over the back key while it is current; the tag must match one added in
     * initData, or it is never looked up.
     */
    public void registerBackKeyListener(String fragmentTag, BackKeyListener listener) {
        callbacks.put(fragmentTag, listener);
    }

    public interface BackKeyListener {
        void handleBackKey();
    }

}
