/*
 * Walks a fresh install from the launcher by dispatching real touch events at view centres under
 * native graphics. The path runs through the consent dialog, the region list, the main screen's
 * guide, six bottom tabs and settings. Each move to a new screen goes through next, which takes
 * the intent the previous screen started, builds that activity and registers it in screens, so
 * closeAll ends it. usable gathers every visible, enabled, clickable control with a click
 * listener. reachable then checks that each one is shown, has a size, has its centre on the
 * window, and is where a hit test from the root (touched) lands on it or on one of its
 * descendants.
 */
package com.lanmenix.link.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkManager;

import com.lanmenix.R;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.link.settings.syssettings.view.SysSettingsActivity;
import com.lanmenix.link.settings.userinfo.InitRegionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The first screens on a phone of 360 by 740 dp, reached by touch from the launcher as a user does: the consent, the
 * region, the first-run guide, each bottom tab and the settings. Every control that a screen shows must have a size, lie on the
 * screen and take the touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreensTest {
    /**
     * Every screen this test builds goes in here, so close can pause, stop and destroy each one.
     */
    private final MainScreens screens = new MainScreens();
    private Application app;
    private boolean logging;

    @Before
    public void freshInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // ARouter keeps the application it was initialised with (an earlier test's in this JVM).
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        // All preferences are cleared; the two keys put next make the splash ask for consent
        // again, which the test expects as its first dialog.
        MultiProcessSharedPreferences.getDefaultSharedPreferences(app).edit().clear().commit();
        SPUtils.put("IS_FIRST_PERMISSION_KEY", true);
        SPUtils.put("KEY_USER_READ_PRIVACY_POLICY_VERSION", "");
        // A static flag that survives earlier tests in the JVM, reset so the main screen starts as
        // on a first launch.
        MainActivity.created = false;
        // Robolectric does not start a service on bind, so the binder of a created
        // RemoteEventService answers the event bus bind.
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    @After
    public void close() {
        // Screens close before the chosen region is removed, so no open screen reads the key as it
        // goes.
        screens.closeAll();
        SPUtils.removeKey("local_region", false);
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void fromTheLauncherEveryTabIsUsable() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = screens.add(Robolectric.buildActivity(SplashActivity.class, launch).setup()).get();
        ShadowLooper.idleMainLooper();
        // The consent is the latest dialog shown; its whole window is checked before its positive
        // button is tapped.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        usable(consent.getWindow().getDecorView());
        tap(consent.getButton(AlertDialog.BUTTON_POSITIVE));

        InitRegionActivity region = next(splash, InitRegionActivity.class);
        ListView regions = region.findViewById(R.id.lv_regions);
        // Each poll runs the main looper, because the rows are filled through posted work. More
        // than one row is needed, since the second row (index 1) is tapped.
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return regions.getChildCount() > 1;
        }, 10_000));
        usable(region.getWindow().getDecorView());
        tap(regions.getChildAt(1));
        tap(region.findViewById(R.id.tv_next));

        MainActivity main = next(region, MainActivity.class);
        // The guide may not be in the layout or not shown; it is tapped only when it would cover
        // the tabs.
        View guide = main.findViewById(R.id.main_guide_checked);
        if (guide != null && guide.isShown()) {
            tap(guide);
        }
        // Parallel arrays: tapping tabs[i] must bring pages[i]. MAIN is not first, so every tap,
        // MAIN's included, is a real switch.
        int[] tabs = {R.id.tab_health_all, R.id.tab_sport_all, R.id.tab_coldplay_all, R.id.tab_shop_all,
                R.id.tab_main_all, R.id.tab_user_all};
        HomePageType[] pages = {HomePageType.HEALTH, HomePageType.SPORT, HomePageType.COLDPLAY, HomePageType.SHOP,
                HomePageType.MAIN, HomePageType.USER};
        for (int i = 0; i < tabs.length; i++) {
            tap(main.findViewById(tabs[i]));
            assertEquals(pages[i], main.homePageType);
            usable(main.getWindow().getDecorView());
        }
        // the Me tab's settings
        tap(main.findViewById(R.id.setting));
        usable(next(main, SysSettingsActivity.class).getWindow().getDecorView());
    }

    /** The screen that the given one started next, brought up (the screens of the start run meanwhile). */
    private <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] next = new Intent[1];
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity takes the intent off the queue, so each call to next consumes
            // exactly one started screen.
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        }, 10_000));
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        // Built from the started intent, so the new screen sees the extras its starter gave it.
        T screen = screens.add(Robolectric.buildActivity(expected, next[0]).setup()).get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** A finger's tap at the centre of the view, through its window, as the screen shows it. */
    private static void tap(View view) {
        // Checked first, so a covered control fails by name instead of the touch silently reaching
        // whatever covers it.
        reachable(view);
        int[] centre = centre(view);
        float x = centre[0];
        float y = centre[1];
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same point and time. The point is in window coordinates, which is
        // what the root view expects, since centre comes from getLocationInWindow.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs the work the click posted, such as a tab switch or a started screen, before the
        // caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each control shown on the screen has a size, and lies on it where a touch at its centre reaches it (one in a
     * scrolling list or page only once scrolled into its view).
     */
    private static void usable(View root) {
        List<View> controls = new ArrayList<>();
        controls(root, controls);
        assertTrue(controls.size() > 0);
        for (View control : controls) {
            View scroller = control;
            // Climbs to the nearest scrolling ancestor; scroller is null when the control sits in
            // none.
            do {
                scroller = scroller.getParent() instanceof View ? (View) scroller.getParent() : null;
            } while (scroller != null && !(scroller instanceof ScrollView || scroller instanceof HorizontalScrollView
                    || scroller instanceof NestedScrollView || scroller instanceof AbsListView
                    || scroller instanceof RecyclerView || scroller instanceof ViewPager));
            // A control whose centre lies outside its scroller is scrolled out of view, so it only
            // has to have a size.
            if (scroller == null || within(centre(control), scroller)) {
                reachable(control);
            } else {
                assertTrue(name(control) + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
            }
        }
    }

    private static void controls(View view, List<View> out) {
        // A hidden or fully transparent view prunes its whole subtree, so none of its children
        // count as shown controls.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            return;
        }
        // All three must hold; a listener on a disabled or non-clickable view takes no tap.
        if (view.hasOnClickListeners() && view.isClickable() && view.isEnabled()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                controls(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Integer halves: a view at (100, 200), 51 px wide and 40 px high, has its centre at (125,
        // 220).
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static boolean within(int[] point, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The right and bottom edges are exclusive: a view 100 px wide at x 0 holds x 0 to 99.
        return point[0] >= at[0] && point[1] >= at[1] && point[0] < at[0] + view.getWidth() && point[1] < at[1] + view.getHeight();
    }

    private static void reachable(View view) {
        String name = name(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        View root = view.getRootView();
        int[] centre = centre(view);
        // The window's root spans the screen, so a centre outside it cannot be touched.
        assertTrue(name + " is off the screen", within(centre, root));
        View reached = touched(root, centre[0], centre[1]);
        // (a list's row takes its touch through the list)
        if (reached instanceof AbsListView && reached == view.getParent()) {
            return;
        }
        // Walks up from the touched view. Reaching null means the control is neither the touched
        // view nor one of its ancestors, and a null touched view fails at once.
        for (View v = reached; v != view; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == null) {
                fail(name + " is covered by " + (reached == null ? "nothing that takes a touch" : name(reached)));
            }
        }
    }

    /** The view that a touch at the window point goes to: the topmost shown one there that takes touches. */
    private static View touched(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The point and the view's bounds are both in window coordinates, right and bottom edges
        // exclusive.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, the last drawn being on top; the first one
            // that takes the touch wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = touched(((ViewGroup) view).getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        // A group returns itself only if none of its children took the touch and it is clickable
        // or long-clickable; otherwise null, and its parent tries itself next.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static String name(View view) {
        // (an id that code generates names no resource)
        int packageId = view.getId() >>> 24;
        return packageId != 0x7f && packageId != 0x01 ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }
}
