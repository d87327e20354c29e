/*
 * Base activity for account screens: on creation it sets up the window, orientation and tracking,
 * and while visible it reacts to token expiry events. onCreate registers the activity with
 * AccountActivityManager, sets the orientation from the injected mIsPad flag, makes the status bar
 * transparent and colors the navigation bar. It also applies the NearX theme overlay and clears
 * any leftover token_expired event. Between onResume and onPause an observer on the token_expired
 * bus channel starts a re-authentication flow when a value arrives. Activity and permission
 * results are passed on to fragments and PermissionsManager, and all resource lookups go through a
 * font-scale wrapper.
 */
package com.platform.usercenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import com.heytap.nearx.uikit.utils.NearThemeOverlay;
import com.platform.usercenter.account.R;
import com.platform.usercenter.ac.components.HtClient;
import com.platform.usercenter.ac.diff.api.IDiffProvider;
import com.platform.usercenter.tools.ui.DisplayUtil;
import com.platform.usercenter.ac.support.permissions.PermissionsManager;
import com.platform.usercenter.ac.support.webview.CommonJumpHelper;
import com.platform.usercenter.ac.utils.TranslucentBarUtil;
import com.platform.usercenter.bus.LiveEventBus;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.os.Version;
import com.platform.usercenter.tools.storage.SPreferenceCommonHelper;
import com.platform.usercenter.utils.AccountActivityManager;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * base activity extends AppCompatActivity
 */
public class BaseAccountActivity extends AppCompatActivity {

    /**
     * Read in onCreate to choose the screen orientation, so it must be injected before onCreate
     * runs; if it is never set it stays false and the non-pad orientation is used.
     */
    @Inject
    @Named
    boolean mIsPad;

    private final String TAG = BaseAccountActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the activity is unregistered when it is
        // destroyed.
        AccountActivityManager.addActivity(this);
        HtClient.get().assertEngine();
        setScreenRotate(this, mIsPad);
        Window window = getWindow();
        if (Version.hasL()) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Version.hasL_MR1()) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to paint the navigation
            // bar color set just below.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(this.getResources().getColor(R.color.navigation_bar_color));
            }
        }

        TranslucentBarUtil.toStatusbarLight(window, this);
        // apply the NearX theme overlay to this activity
        NearThemeOverlay.getInstance().applyThemeOverlay(this);
        // Drops a token_expired event left on the bus before this screen starts observing the
        // channel in onResume; the log line is written only when remove returns a non-null value.
        if (LiveEventBus.get().remove("token_expired") != null) {
            UCLogUtil.i(TAG, "remove token_expired success");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on by hand: a NavHostFragment does not get the result itself, its
        // child fragments get it instead, while every other added fragment gets it directly.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment.isAdded()) {
                if (fragment instanceof NavHostFragment) {
                    List<Fragment> childFragments = ((NavHostFragment) fragment).getChildFragmentManager().getFragments();
                    for (Fragment childFragment : childFragments) {
                        childFragment.onActivityResult(requestCode, resultCode, data);
                    }
                } else {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                // The first fragment that is not added ends the whole loop, so fragments after it
                // in the list get no result.
                UCLogUtil.e(TAG, "not is Add");
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Clearing the channel here, before super, pairs with the observe call in onResume, which
        // registers the observer again each time the activity resumes.
        LiveEventBus.get().remove("token_expired");
        super.onPause();
    }

    @Override
    protected void onResume() {
        LiveEventBus.get().with("token_expired", Boolean.class).observe(this, mTokenObserver);
        super.onResume();
    }

    /**
     * Runs for every value posted on token_expired, whatever the Boolean is: it zeroes the stored
     * refresh time of the last secondary token and asks the IDiffProvider to start an activity
     * with request type 48059 in the bundle. If any step throws, for example the provider lookup,
     * it falls back to the re-sign-in jump with an empty argument.
     */
    private final Observer<Boolean> mTokenObserver = isExpired -> {
        try {
            SPreferenceCommonHelper.setLong(this, "key_last_refresh_secondarytoken_date", 0L);
            Bundle bundle = new Bundle();
            bundle.putInt("extra_request_type_key", 48059);
            HtClient.get().getComponentService().getProvider(IDiffProvider.class).startActivity(this, bundle);
        } catch (Exception e) {
            CommonJumpHelper.jumpToReSignin(this, "");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountActivityManager.removeActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array is swapped for a one-element array holding 0 before it
        // reaches super, while PermissionsManager still gets the original array.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults.length > 0 ? grantResults : new int[1]);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Unchecked cast: returns null when no fragment has the tag, and a wrong type argument
     * surfaces as a ClassCastException where the caller assigns the result.
     */
    protected final <T extends Fragment> T supportFragment(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public Resources getResources() {
        // Every getResources call in this activity, including the navigation bar color lookup in
        // onCreate, returns what DisplayUtil.getFontNoScaleResource makes from the default
        // resources.
        return DisplayUtil.getFontNoScaleResource(this, super.getResources());
    }

    /**
     * Pads use SCREEN_ORIENTATION_BEHIND, which takes the orientation of the activity underneath;
     * other devices use SCREEN_ORIENTATION_NOSENSOR, which ignores the rotation sensor.
     */
    protected void setScreenRotate(Activity activity, boolean isPad) {
        if (isPad) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }
}
