/*
 * Runs a three-step dial setup flow inside one container. initData adds the type, detail and crop
 * fragments in one transaction, hides the last two and records the tag of the visible one.
 * switchFragment later hides one tagged fragment, shows another with new arguments and moves that
 * tag. Fragments may register a back-key handler under their tag, and onKeyDown sends the back key
 * to the handler for the current tag. showProgress and hideProgress both close the loading dialog,
 * then show a success or a failure toast.
 */
package com.lanmenix.iot.bracelet.dial;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.view.IDiaPlatView;
import com.lanmenix.iot.bracelet.setting.healthreminder.CoolNotDiPlresent;
import com.lanmenix.iot.common.annotation.CreatePresenter;

import java.util.HashMap;
import java.util.Map;

@CreatePresenter(presenter = CoolNotDiPlresent.class)
public class DialSetActivity extends BaseBraceletActivity<CoolNotDiPlresent, IDiaPlatView> implements IDiaPlatView {
    /**
     * Tag of the fragment now shown. It is set in initData and switchFragment, and it is the
     * lookup key into keyListeners.
     */
    private String currentFragmentTag;
    /**
     * Created only in initData, so registerKeyListener must not run before initData.
     */
    private Map<String,OnKeyPressListener> keyListeners;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_dial_set;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        keyListeners=new HashMap<>();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        DialTypeFragment dialTypeFragment=new DialTypeFragment();
        DialDetailFragment dialDetailFragment=new DialDetailFragment();
        ImageCropFragment cropFragment=new ImageCropFragment();
        // Each tag is the class's simple name, so callers of switchFragment must pass these same
        // strings.
        ft.add(R.id.frag_container,dialTypeFragment,DialTypeFragment.class.getSimpleName());
        ft.add(R.id.frag_container,dialDetailFragment,DialDetailFragment.class.getSimpleName());
        ft.add(R.id.frag_container,cropFragment,ImageCropFragment.class.getSimpleName());
        // All three fragments stay added, and later switches only toggle visibility, so each one
        // keeps its state.
        ft.hide(dialDetailFragment);
        ft.hide(cropFragment);
        ft.show(dialTypeFragment);
        ft.commit();
        currentFragmentTag=DialTypeFragment.class.getSimpleName();
    }

    @Override
    public void initEvents() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            OnKeyPressListener listener = keyListeners.get(currentFragmentTag);
            if (listener != null) {
                listener.onKeyPressed();
                return false;
            } else {
                // No handler is registered for the current fragment, so back closes the activity
                // directly.
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK to the caller in every case.
        setResult(RESULT_OK);
        finish();
    }

    public void switchFragment(String hideFrag, String showFrag, Bundle data){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment hideFragment = fm.findFragmentByTag(hideFrag);
        Fragment showFragment = fm.findFragmentByTag(showFrag);
        // If either tag matches no fragment, nothing changes and currentFragmentTag keeps its old
        // value.
        if (hideFragment!=null&&showFragment!=null) {
            showFragment.setArguments(data);
            ft.hide(hideFragment);
            ft.show(showFragment);
            ft.commit();
            currentFragmentTag=showFrag;

        }
    }


    @Override
    public void requestPermissionsSuccess(int code) {
        super.requestPermissionsSuccess(code);
    }

    @Override
    public void requestPermissionsFail(int code) {
        super.requestPermissionsFail(code);
    }

    @Override
    public void showProgress() {
        dismissLoadingDialog();
        showToast(getString(R.string.syn_success));
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public interface OnKeyPressListener {
        void onKeyPressed();
    }


    /**
     * A second registration under the same tag replaces the first.
     */
    public void registerKeyListener(String tag, OnKeyPressListener listener) {
        keyListeners.put(tag, listener);

    }


}
