/*
 * Keeps one fragment per screen type in an array slot at type / 100 and swaps which one is visible
 * in the activity's functional view. showFragment takes the fragment from the array, else from the
 * FragmentManager by tag, else creates it. It then sets orientation from type % 100, passes the
 * root layout's player, moves the MainCameraVOObserver registration from the hidden fragment to
 * the shown one, commits, and tells the type listeners. handleBack turns back presses into type
 * changes, and removeDetachedFragments drops every cached fragment except the portrait main one.
 */
package com.lanmenix.iot.camera.activity.main.view;

import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.alarm.view.CameraAlarmLandscapeFragment;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOObserver;
import com.lanmenix.iot.camera.activity.multi.fragment.MultiCameraFragment;
import com.lanmenix.iot.camera.activity.multi.fragment.MultiFullScreenFragment;
import com.lanmenix.iot.camera.activity.multi.view.MultiCameraRootLayout;
import com.lanmenix.iot.camera.activity.playback.view.PlaybackLandscapeFragment;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Switches the fragments of the camera main screen by type
 */
public class CameraMainFragmentController {

    // One slot per type, the slot index is type / 100
    public BaseCameraMainFragment[] fragments = new BaseCameraMainFragment[6];

    /**
     * -1 means nothing is shown yet, so showFragment hides no previous fragment; resetType turns 0
     * back into -1 so that showFragment(0) runs the full switch instead of returning early.
     */
    public int currentType = -1;

    /**
     * A HashSet, so adding the same consumer twice registers it once; each one gets the new type
     * after every completed switch.
     */
    private Set<Consumer<Integer>> typeListeners;
    private CameraMainActivity activity;
    private MultiCameraRootLayout rootLayout;

    public CameraMainFragmentController(CameraMainActivity activity) {
        this.activity = activity;
        // The root layout supplies the player handed to every fragment that showFragment displays.
        rootLayout = activity.findViewById(R.id.main_camera_root_layout);
        this.typeListeners = new HashSet<>();
        LogUtil.saveVerbose("CameraController create ");
    }

    public void addTypeListener(Consumer<Integer> consumer) {
        typeListeners.add(consumer);
    }

    public void removeTypeListener(Consumer<Integer> consumer) {
        typeListeners.remove(consumer);
    }

    private void adjustOrientation(int type) {
        // The last two digits pick the orientation: 0 gives 0 % 100 = 0, so portrait; 101, 201,
        // 301, 401 and 501 give 1, so landscape.
        boolean needLandscape = (type % 100) != 0;

        //Consistent horizontal and vertical screen status
        if (CameraUtils.isLandscape(activity) && !needLandscape) {
            // A change is requested only when the current orientation differs from the needed one.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (!CameraUtils.isLandscape(activity) && needLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Display camera main fragment
     */
    public void showFragment(int type) {
        LogUtil.debug("CameraMainFragmentController", "showFragmentByType -> [" + currentType + "],[" + type + "]");
        // Showing the current type again opens no transaction; it only calls setController again
        // when the cached fragment has no player.
        if (type == currentType) {
            BaseCameraMainFragment f = fragments[type / 100];
            if (f != null && f.player == null) {
                f.setController(this);
            }
            return;
        }

        adjustOrientation(type);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        // The slot is type / 100; for example 401 / 100 = 4 and 0 / 100 = 0, so six slots cover
        // the six known types.
        BaseCameraMainFragment forShow = fragments[type / 100];
        BaseCameraMainFragment fragmentFromFm;
        if (forShow == null) {
            // The FragmentManager may still hold a tagged fragment while the array slot is empty;
            // reusing it avoids adding a second copy.
            fragmentFromFm = (BaseCameraMainFragment) activity.getSupportFragmentManager().
                    findFragmentByTag(getFragmentTag(type));
            if (fragmentFromFm != null) {
                LogUtil.debug("CameraMainFragmentController", "get fragment from fragmentManager.." + fragmentFromFm);
                fragments[type / 100] = forShow = fragmentFromFm;
                forShow.setController(this);
            }
        }
        if (forShow == null) {
            forShow = createFragment(type);
            // For an unknown type nothing is committed and currentType stays the same, though the
            // orientation request has already been made.
            if (forShow == null) return;
            fragments[type / 100] = forShow;
            forShow.setController(this);
            // Only a newly created fragment is added, and its tag lets getFragmentTag find it
            // later.
            ft.add(R.id.main_functional_view, forShow, getFragmentTag(type));
        }

        // Type 201 hides the root layout, and the cast relies on slot 2 holding a
        // MultiCameraFragment; type 301 keeps the layout visible but skips showMainCamera.
        if (type == 201) {
            ((MultiCameraFragment) forShow).resetView();
            rootLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            if (type != 301) {
                activity.showMainCamera();
            }
        }
        forShow.setPlayer(rootLayout.getPlayer());

        // The previous fragment stops observing the proxy before it is hidden, so only the shown
        // fragment receives updates.
        if (currentType >= 0) {
            BaseCameraMainFragment showing = fragments[currentType / 100];
            if (showing != null) {
                if (showing instanceof MainCameraVOObserver) {
                    MainCameraVOHelper.getInstance().getProxy().removeObserver((MainCameraVOObserver) showing);
                }
                ft.hide(showing);
            }
        }

        if (forShow instanceof MainCameraVOObserver) {
            MainCameraVOHelper.getInstance().getProxy().registerObserver((MainCameraVOObserver) forShow);
        }

        ft.show(forShow);
        // currentType is set right after the commit, so later calls, including the listeners
        // below, see the new type.
        ft.commit();
        currentType = type;

        Iterator<Consumer<Integer>> it = typeListeners.iterator();
        while (it.hasNext()) {
            it.next().accept(currentType);
        }
    }

    /**
     * The tags are the simple class names; an unknown type is logged and gets an empty tag.
     */
    private String getFragmentTag(int type) {
        String tag = "";
        switch (type) {
            case 0:
                tag = CameraMainFragment.class.getSimpleName();
                break;
            case 101:
                tag = CameraMainLandscapeFragment.class.getSimpleName();
                break;
            case 301:
                tag = MultiFullScreenFragment.class.getSimpleName();
                break;
            case 201:
                tag = MultiCameraFragment.class.getSimpleName();
                break;
            case 401:
                tag = PlaybackLandscapeFragment.class.getSimpleName();
                break;
            case 501:
                tag = CameraAlarmLandscapeFragment.class.getSimpleName();
                break;
            default:
                LogUtil.saveDebug("showFragmentByType err -> " + type);
        }
        return tag;
    }

    /**
     * Uses the same type-to-class mapping as getFragmentTag; an unknown type is logged and returns
     * null.
     */
    private BaseCameraMainFragment createFragment(int type) {
        LogUtil.debug("CameraMainFragmentController", "build new Fragment " + type);
        BaseCameraMainFragment fragment = null;
        switch (type) {
            case 0:
                fragment = new CameraMainFragment();
                break;
            case 101:
                fragment = new CameraMainLandscapeFragment();
                break;
            case 301:
                fragment = new MultiFullScreenFragment();
                break;
            case 201:
                fragment = new MultiCameraFragment();
                break;
            case 501:
                fragment = new CameraAlarmLandscapeFragment();
                break;
            case 401:
                fragment = new PlaybackLandscapeFragment();
                break;
            default:
                LogUtil.saveDebug("showFragmentByType err -> " + type);
                return null;
        }
        return fragment;
    }

    /**
     * Always returns true. 301 goes back to 201. 101, 201, 401 and 501 first call setup on slot 2,
     * if that fragment exists, and then show portrait type 0. On 0 the activity finishes only when
     * slot 0's fragment reports isSupported false.
     */
    public boolean handleBack() {
        int type = currentType;
        switch (type) {
            case 301:
                showFragment(201);
                return true;
            case 101:
            case 201:
            case 401:
            case 501:
                BaseCameraMainFragment multiFragment = fragments[2];
                if (multiFragment != null) multiFragment.setup();
                showFragment(0);
                return true;
            case 0:
                if (((CameraMainFragment) fragments[0]).isSupported()) {
                    return true;
                } else {
                    activity.finish();
                    return true;
                }
            default:
                return true;
        }
    }

    /**
     * Refreshes the quality text only when the portrait main fragment exists and is added.
     */
    public void refreshMainFragment() {
        CameraMainFragment mainFragment = (CameraMainFragment) fragments[0];
        if (mainFragment == null) {
            return;
        }
        if (mainFragment.isAdded()) {
            mainFragment.refreshQualityText();
        }
    }

    /**
     * Every cached fragment that is not a CameraMainFragment loses its proxy observer, is removed
     * and its slot is cleared, so a later showFragment for that type creates it again.
     */
    public void removeDetachedFragments() {
        if (activity == null) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            BaseCameraMainFragment fragment = fragments[i];
            if (fragment != null) {
                String tag = fragment.getClass().getName();
                if (!(fragment instanceof CameraMainFragment)) {
                    if (fragment instanceof MainCameraVOObserver) {
                        MainCameraVOHelper.getInstance().getProxy().removeObserver((MainCameraVOObserver) fragment);
                    }
                    ft.remove(fragment);
                    fragments[i] = null;
                }
                LogUtil.debug("CameraMainFragmentController", tag + " afterRemove " + fragments[i] +
                        "  " + fragments.hashCode());
            }
        }
        ft.commit();
    }

    public void resetType() {
        // Only 0 becomes -1; any other type is kept.
        currentType = (currentType == 0) ? -1 : currentType;
    }

    public void updateMainFragment() {
        CameraMainFragment mainFragment = (CameraMainFragment) fragments[0];
        if (mainFragment == null) {
            return;
        }
        // flag 4 (mute) refreshes the audio icon
        mainFragment.stateChanged(4);
    }

    /**
     * Installs the portrait fragment in slot 0 and gives it the helper's player, not the root
     * layout's.
     */
    public void setMainFragment(CameraMainFragment mainFragment) {
        fragments[0] = mainFragment;
        mainFragment.setController(this);
        LogUtil.saveVerbose("camera mainFragment resetMainFragment player" + MainCameraVOHelper.getInstance().getPlayer());
        mainFragment.setPlayer(MainCameraVOHelper.getInstance().getPlayer());
    }
}
