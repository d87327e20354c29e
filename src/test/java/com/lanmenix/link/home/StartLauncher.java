/*
 * Runs the app's real start path in Robolectric and prints what it shows, instead of asserting
 * anything. start prepares the process once, calls launch once per configured run, and screenshots
 * the screen the last run ended on. launch resolves the launcher activity, then walks up to ten
 * screens. On each screen it settles, prints, optionally answers a dialog or clicks a view, and
 * opens whatever activity the screen started. settle, print, printDialog, texts and open are the
 * helpers shared by that loop.
 */
package com.lanmenix.link.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as a phone does: the application from the manifest, then the activity that
 * answers MAIN/LAUNCHER, then each activity that the shown one starts. Prints every screen's class
 * and visible texts, and the texts of a dialog on top; writes a PNG of the last screen to
 * target/start-screen.png. -Dstart.answer=agree|refuse presses that button of a dialog,
 * -Dstart.click=<view id>[,<view id>...] clicks the first of those views that a screen shows, and
 * -Dstart.runs=2 starts the program a second time in the same install (a later run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads a system property and defaults to 1; a value of zero or less
        // skips the loop, which leaves activity null and writes no screenshot.
        int runs = Integer.getInteger("start.runs", 1);
        // Done once, outside the loop, so a second run starts in the already prepared process,
        // like a later start on a phone.
        startProcess();
        Activity activity = null;
        for (int run = 1; run <= runs; run++) {
            System.out.println("### run " + run);
            activity = launch();
        }
        if (activity != null) {
            screenshot(activity);
        }
    }

    /**
     * What a phone's process start does before the first screen and Robolectric leaves out: the
     * manifest's startup provider starts WorkManager, and the event bus service answers its bind.
     */
    private static void startProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the startup provider under the authority the androidx startup library declares
        // in the merged manifest, the package name plus .androidx-startup.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    /** One start from the launcher icon; returns the last screen shown. */
    private static Activity launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the MAIN/LAUNCHER activity from the manifest; get(0) takes the first match and
        // throws if the package declares none.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        ResolveInfo info = found.get(0);
        launch.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        String answer = System.getProperty("start.answer", "");
        String click = System.getProperty("start.click", "");
        Activity activity = open(launch);
        // Ten steps bound the chain, so a screen that keeps starting activities cannot loop
        // forever; each step handles one screen.
        for (int step = 0; step < 10; step++) {
            settle(activity);
            print(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the value agree picks the positive button; any other non-empty answer presses
            // negative.
            if (dialog instanceof AlertDialog && dialog.isShowing() && !answer.isEmpty()) {
                System.out.println("-- press " + answer);
                ((AlertDialog) dialog).getButton(answer.equals("agree")
                        ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                settle(activity);
                // A replacement dialog is printed here because, if no activity starts, the loop
                // ends without printing again.
                if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
                    printDialog(ShadowDialog.getLatestDialog());
                }
            } else if (!click.isEmpty()) {
                for (String name : click.split(",")) {
                    // getIdentifier returns 0 for an unknown name, which is then skipped rather
                    // than looked up.
                    int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                    View view = id == 0 ? null : activity.findViewById(id);
                    // Only the first listed view that is shown and enabled is clicked, and break
                    // limits each step to one click.
                    if (view != null && view.isShown() && view.isEnabled()) {
                        System.out.println("-- click " + name);
                        view.performClick();
                        settle(activity);
                        break;
                    }
                }
            }
            // Removing the intent from the shadow's queue means each started intent is opened
            // once; no intent, or one without an explicit component, ends the chain.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("-- starts " + next.getComponent().getClassName());
            activity = open(next);
        }
        return activity;
    }

    /** Lets delayed work, and replies from background threads, reach the main thread. */
    private static void settle(Activity activity) throws InterruptedException {
        // Up to 30 rounds: each advances the looper clock by 100 ms and also sleeps 100 ms of real
        // time so background threads can post back, about three seconds at most. The loop stops
        // early once a start is queued; peek leaves that intent for the caller.
        for (int i = 0; i < 30 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // A final idle runs anything that is due now.
        ShadowLooper.idleMainLooper();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Loads the target by class name, so only activities on the test classpath can open;
        // asSubclass throws ClassCastException for a class that is not an activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            printDialog(dialog);
        }
    }

    private static void printDialog(Dialog dialog) {
        System.out.println("   [dialog]");
        for (String text : texts(dialog.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not visible hides its whole subtree, so none of its descendants' texts
        // are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are dropped; buttons and edit fields count too, since they are TextView
        // subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in child order, so texts come out roughly in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view has zero size, and createBitmap rejects a zero dimension,
        // so no file is written.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory of the test JVM.
        File file = new File("target/start-screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- screenshot " + file.getAbsolutePath());
    }
}
