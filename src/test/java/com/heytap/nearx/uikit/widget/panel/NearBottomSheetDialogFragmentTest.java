/*
 * Drives the bottom-sheet dialog fragment inside a Robolectric activity, using small panel
 * fragments. One panel adds a text view to its content area; the other nests a further panel in
 * its own child fragment manager. The first test recreates the activity while the sheet is shown
 * and walks the restored fragment tree, checking that each panel's view sits under its parent's
 * view. The second checks showing, the expanded state without pull-up, replacing the main panel
 * and returning to it, draggability and dismissal. The main looper is drained after each step,
 * since fragment and dialog work is queued there.
 */
package com.heytap.nearx.uikit.widget.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A panel shown in a bottom sheet, as the scene and purifier screens do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearBottomSheetDialogFragmentTest {

    public static class SheetActivity extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The theme is set before super.onCreate, since AppCompat views need an AppCompat
            // theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    public static class TextPanel extends NearPanelFragment {
        /**
         * The text shown in the panel's content view; it is empty when the fragment manager
         * recreates the panel.
         */
        final String text;

        /**
         * Fragments are recreated through a public no-arg constructor, so a restored TextPanel
         * shows no text.
         */
        public TextPanel() {
            this("");
        }

        TextPanel(String text) {
            this.text = text;
        }

        @Override
        public void initView(View panelView) {
            // The base setup runs before getContentView is used below.
            super.initView(panelView);
            TextView view = new TextView(getContext());
            view.setText(text);
            ((ViewGroup) getContentView()).addView(view);
        }
    }

    public static class HostPanel extends NearPanelFragment {
        @Override
        public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // On recreation the inner panel that was restored is kept, instead of being replaced
            // by a new one.
            if (savedInstanceState == null) {
                // commitNow attaches the inner panel before onViewCreated returns.
                getChildFragmentManager().beginTransaction().replace(getContentResId(), new TextPanel("inner")).commitNow();
            }
        }
    }

    @Test
    public void shownSheetSurvivesRecreation() {
        ActivityController<SheetActivity> controller = Robolectric.buildActivity(SheetActivity.class).setup();
        NearBottomSheetDialogFragment sheet = new NearBottomSheetDialogFragment();
        // The main panel is set before show; the sheet holds it in its child fragment manager,
        // which the test reads back after recreation.
        sheet.setMainPanelFragment(new HostPanel());
        sheet.show(controller.get().getSupportFragmentManager(), "sheet");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        // A screen rotation while the sheet is shown.
        controller.recreate();
        // The restored sheet and its panels are in place only once the looper has drained.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        NearBottomSheetDialogFragment restored = (NearBottomSheetDialogFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag("sheet");
        NearPanelFragment panel = (NearPanelFragment) restored.getChildFragmentManager().getFragments().get(0);
        // The panel's view must hang directly under the restored sheet's view.
        assertSame(restored.getView(), panel.getView().getParent());
        Fragment inner = panel.getChildFragmentManager().getFragments().get(0);
        // One level down, the inner panel's view must hang under the host panel's content view.
        assertSame(panel.getContentView(), inner.getView().getParent());
        restored.dismiss();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void mainPanelShowsAndOtherPanelsReplaceIt() {
        ActivityController<SheetActivity> controller = Robolectric.buildActivity(SheetActivity.class).setup();
        SheetActivity activity = controller.get();
        TextPanel main = new TextPanel("main");
        NearBottomSheetDialogFragment sheet = new NearBottomSheetDialogFragment();
        sheet.setMainPanelFragment(main);
        // The expanded-state and skip-collapsed assertions below depend on pull-up being off.
        sheet.setCanPullUp(false);
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        // Runs show's pending transaction now, so the dialog exists for the checks that follow.
        activity.getSupportFragmentManager().executePendingTransactions();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(sheet.getDialog().isShowing());
        // Without pull-up the sheet opens at its full content, as the headset panel shows it.
        BottomSheetBehavior<?> behavior = ((BottomSheetDialog) sheet.getDialog()).getBehavior();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        assertTrue(behavior.getSkipCollapsed());
        assertTrue(main.isAdded());
        ViewGroup content = (ViewGroup) main.getContentView();
        // The first child of the content view is the TextView that initView added.
        assertEquals("main", ((TextView) content.getChildAt(0)).getText().toString());
        assertNotNull(main.getDragView());

        TextPanel second = new TextPanel("second");
        // The replacement is checked as added after the looper drains.
        sheet.replacePanelFragment(second);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(second.isAdded());
        sheet.backToFirstPanel();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // After going back, the child manager's first fragment must be the same main instance, not
        // a copy.
        Fragment shown = sheet.getChildFragmentManager().getFragments().get(0);
        assertSame(main, shown);

        sheet.setDraggable(false);
        assertTrue(!sheet.isDraggable());
        sheet.dismiss();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // After dismissal and a drained looper, the sheet fragment is no longer added.
        assertTrue(!sheet.isAdded());
    }
}
