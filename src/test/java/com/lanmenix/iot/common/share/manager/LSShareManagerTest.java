/*
 * Drives the share kit under Robolectric. LSShareManager.share starts the relay activity
 * BaseActionActivity, and the test builds that relay from the recorded intent so the share action
 * actually runs. Each outcome is collected in results through the callback. The tests cover
 * copying from the share sheet, saving to the gallery with and without a picture, a target that
 * cannot be used, and a QQ text share. Because ShareApp is a singleton shared across tests,
 * startApp clears its kept context before each test and the QQ test puts its config back
 * afterward.
 */
package com.lanmenix.iot.common.share.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.share.param.Result;
import com.lanmenix.iot.common.share.param.ShareError;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.ui.BaseActionActivity;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.share.uikit.popview.LSShareUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LSShareManagerTest {

    /**
     * Outcomes in callback order; JUnit makes a new instance per test, so the list starts empty.
     */
    private final List<Result> results = new ArrayList<>();

    /** As the application does at start. */
    @Before
    public void startApp() throws ReflectiveOperationException {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        // The share kit keeps the context a host handed it (an earlier test's scale sign-in): forget it.
        java.lang.reflect.Field kept = com.lanmenix.iot.common.share.ShareApp.class.getDeclaredField("context");
        kept.setAccessible(true);
        // The field is private, so it is cleared through reflection on the singleton.
        kept.set(com.lanmenix.iot.common.share.ShareApp.getInstance(), null);
    }

    /**
     * Shares, checks that the next started activity is the relay, then builds and sets up that
     * relay so the action runs.
     */
    private ActivityController<BaseActionActivity> shareFromPopup(int shareCode, ShareParam param) {
        Application app = RuntimeEnvironment.getApplication();
        LSShareManager.share(shareCode, param, (context, result) -> results.add(result));
        // getNextStartedActivity consumes the intent; if nothing was started it returns null and
        // getComponent throws.
        Intent relay = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseActionActivity.class.getName(), relay.getComponent().getClassName());
        return Robolectric.buildActivity(BaseActionActivity.class, relay).setup();
    }

    /** The copy item of the share sheet puts the comment on the clipboard; the relay page closes at once. */
    @Test
    public void copyPutsTheCommentOnTheClipboard() {
        // A plain host page for the share sheet to attach to.
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareParam param = new ShareParam(1);
        param.setComment("My run: 5.2 km");
        new LSShareUI(page).showCustom(param, (context, result) -> results.add(result));
        // Runs posted main-thread work so the sheet's views exist before rv is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView targets = page.findViewById(R.id.rv);
        // Measured and laid out by hand, because the RecyclerView only creates holders for
        // laid-out positions. Without this, findViewHolderForAdapterPosition returns null; 1200 px
        // of height is enough to reach position 5.
        targets.measure(0, 0);
        targets.layout(0, 0, 1080, 1200);
        // Position 5 is the copy item, as the clipboard assertion below shows.
        targets.findViewHolderForAdapterPosition(5).itemView.performClick();

        Intent relay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The click started the relay, and setting it up runs the copy.
        BaseActionActivity relayPage = Robolectric.buildActivity(BaseActionActivity.class, relay).setup().get();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("My run: 5.2 km", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A successful copy reports type 2; the error cases below report type 1.
        assertEquals(2, results.get(0).getType());
        assertTrue(relayPage.isFinishing());
    }

    /** Save to gallery: a saved picture is announced to the media scanner; nothing to save is an error. */
    @Test
    public void saveAnnouncesThePictureToTheGallery() throws Exception {
        // A three-byte file is enough, since only its path is checked.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShareParam param = new ShareParam(2);
        param.setTargetUrl(picture.getPath());
        shareFromPopup(309, param);

        // The first broadcast sent is the media scan request for the file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(picture.getPath(), scan.getData().getPath());
        // The success message carries the saved file's path.
        assertEquals(picture.getPath(), results.get(0).message);

        results.clear();
        shareFromPopup(309, new ShareParam(2));
        assertEquals(1, results.get(0).getType());
        // With no target URL, the error's message matches that of ShareError.PRARM_ERROR.
        assertEquals(ShareError.make(ShareError.PRARM_ERROR).getMsgByCode(), results.get(0).getError().getMsgByCode());

        // A target whose platform module is not in the app reports an error and opens no page.
        results.clear();
        // Shared directly, without shareFromPopup, because no relay page is expected; the null
        // below proves none was started.
        LSShareManager.share(302, new ShareParam(2), (context, result) -> results.add(result));
        assertEquals(1, results.get(0).getType());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A text shared to QQ (300) goes out through the system share sheet: the content is the text, the title the title. */
    @Test
    public void qqTextShareSendsTheContentAsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.lanmenix.iot.common.share.ShareApp shareApp = com.lanmenix.iot.common.share.ShareApp.getInstance();
        java.lang.reflect.Field config = com.lanmenix.iot.common.share.ShareApp.class.getDeclaredField("config");
        config.setAccessible(true);
        // Kept so the finally block can restore it and the QQ app id set here does not carry into
        // later tests.
        Object keptConfig = config.get(shareApp);
        try {
            shareApp.init(app, new com.lanmenix.iot.common.share.ShareConfig.Builder(app).setQqAppId("1101").build());
            android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
            qq.packageName = "com.tencent.mobileqq";
            qq.applicationInfo = new android.content.pm.ApplicationInfo();
            qq.applicationInfo.packageName = qq.packageName;
            // Registers a package under QQ's name, with its application info, in the shadow
            // package manager.
            shadowOf(app.getPackageManager()).installPackage(qq);

            ShareParam param = new ShareParam(1);
            param.setTitle("My week");
            param.setContent("I walked 42 km this week");
            LSShareManager.share(300, param, (context, result) -> results.add(result));
            Intent relay = shadowOf(app).getNextStartedActivity();
            // The QQ relay is a QQActionActivity built from the relay intent; its setup runs the
            // share.
            Robolectric.buildActivity(com.lanmenix.iot.common.share.impl.qq.QQActionActivity.class, relay).setup();

            // The next started activity after the relay is the system send intent that carries the
            // text.
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("I walked 42 km this week", sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("My week", sent.getStringExtra(Intent.EXTRA_TITLE));
        } finally {
            config.set(shareApp, keptConfig);
        }
    }
}
