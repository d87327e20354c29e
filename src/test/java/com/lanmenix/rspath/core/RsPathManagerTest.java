/*
 * Tests RsPathManager's path tracking and the click events built from it. Each test starts from a
 * new singleton, which freshPath forces by nulling _instance by reflection. Fragments are recorded
 * in order; the built event's source lists the recorded entries and from_page names the one before
 * the current. An activity recorded with a source adds that source as from_event_id.
 */
package com.lanmenix.rspath.core;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.lanmenix.rspath.annotation.RsPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * Page-path tracking: pages marked with @RsPage join the path by themselves, other pages only
 * when recorded explicitly, and a click event carries the path and the page before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RsPathManagerTest {

    /**
     * Annotated page; it appears in the path under its path value, store_home.
     */
    @RsPage(path = "store_home", group = "store")
    public static class HomePage extends Fragment {
    }

    /**
     * Unannotated page; in the asserted source it appears under its simple class name.
     */
    public static class PlainPage extends Fragment {
    }

    @Before
    public void freshPath() throws Exception {
        // The path is JVM-wide: pages that other tests opened are dropped first.
        java.lang.reflect.Field instance = RsPathManager.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void clickEventCarriesRecordedPathAndPreviousPage() throws Exception {
        RsPathManager manager = RsPathManager.getInstance();
        manager.recordFragment(new HomePage(), false);
        // The source lists PlainPage once although it is recorded twice: once with false and once
        // with true.
        manager.recordFragment(new PlainPage(), false);
        manager.recordFragment(new PlainPage(), true);

        Map<String, String> event = manager.buildClickEvent("search", true).addParam("type", "main_home").build();
        // Entries are joined by a bar inside brackets, and from_page is the entry recorded before
        // the last one.
        assertEquals("[store_home|PlainPage]", event.get("source"));
        assertEquals("store_home", event.get("from_page"));
        assertEquals("click", event.get("event_type"));
        // The true passed to buildClickEvent comes back as login_status "1".
        assertEquals("1", event.get("login_status"));
        assertEquals("main_home", event.get("type"));
    }

    @Test
    public void clickEventCarriesTheSourceThatLedToTheCurrentPage() throws Exception {
        RsPathManager manager = RsPathManager.getInstance();
        manager.recordFragment(new HomePage(), false);
        // A bare activity is recorded with a source URL. That URL becomes from_event_id, while
        // from_page still names the annotated page before it.
        manager.recordActivityWithSource(Robolectric.buildActivity(android.app.Activity.class).get(),
                "https://shop.example/page", true);

        Map<String, String> event = manager.buildClickEvent("search", true).build();
        assertEquals("store_home", event.get("from_page"));
        assertEquals("https://shop.example/page", event.get("from_event_id"));
    }
}
