/*
 * Registers MultiProcessSharedPreferences as a content provider under its authority before each
 * test, then writes through one client and reads through another to show they share one store. A
 * null name, the default client and the app's own default preferences file all reach the same
 * values.
 */
package com.lanmenix.iot.common.utils.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MultiProcessSharedPreferencesTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Robolectric routes the authority to the provider only once it has been set up here.
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
    }

    @Test
    public void valuesWrittenByOneClientAreReadByAnother() {
        // Two write paths are exercised: the put shortcut and the usual edit() and apply() editor.
        MultiProcessSharedPreferences.getSharedPreferences(context, null).put("home_background_custom_type", 2);
        MultiProcessSharedPreferences.getInstance(context, null).edit().putString("USER_ID", "u1").apply();

        MultiProcessSharedPreferences other = MultiProcessSharedPreferences.getDefaultSharedPreferences(context);
        assertEquals(2, other.getInt("home_background_custom_type", 0));
        assertEquals("u1", other.getString("USER_ID", null));
        // The provider keeps them in the app's own default preferences.
        assertEquals("u1", context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE).getString("USER_ID", null));
    }

    @Test
    public void removeAndWrongTypesFallBackToDefaults() {
        MultiProcessSharedPreferences prefs = MultiProcessSharedPreferences.getSharedPreferences(context, "tips");
        prefs.put("shown", true);
        assertTrue(prefs.getBoolean("shown", false));
        // Reading a boolean key as an int returns the given default instead of failing.
        assertEquals(7, prefs.getInt("shown", 7));

        // remove is staged on an editor and takes effect once apply is called.
        prefs.remove("shown").apply();
        assertFalse(prefs.contains("shown"));
        // The key is also absent from the default store.
        assertFalse(MultiProcessSharedPreferences.getSharedPreferences(context, null).contains("shown"));
    }
}
