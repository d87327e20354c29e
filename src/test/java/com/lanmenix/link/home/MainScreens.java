package com.lanmenix.link.home;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that a test opens, closed by {@link #closeAll()} when it ends: each one listens to the app's event bus
 * until it goes, and the one JVM runs every test.
 */
public final class MainScreens {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts the main screen, as the launcher does. */
    public MainActivity open() {
        return add(Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    public <T extends Activity> ActivityController<T> add(ActivityController<T> screen) {
        screens.add(screen);
        return screen;
    }

    public void closeAll() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }
}
