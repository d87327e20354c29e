/*
 * Checks the account store that AccountLocalDataManager keeps: two tokens and a login flag,
 * written through its companion and read back both by the companion and by the background-process
 * helper. Each test runs on Robolectric's application, and setUp first initialises the shared
 * library with it. The first test also pins down what a logout leaves behind: empty strings for
 * both tokens rather than absent ones, and the flag set to false. The last test shows that the
 * background helper sees the same stored values but throws on login.
 */
package com.lanmenix.iot.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.lanmenix.iot.account.internal.BgProcessAccountHelper;
import com.lanmenix.iot.account.internal.data.AccountLocalDataManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.Pair;

/** The app's local account store: tokens and login state, as the helpers read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLocalStoreTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LibApp.initDefault((Application) context);
    }

    @Test
    public void tokensAreSavedReadAndClearedWithTheLoginState() {
        AccountLocalDataManager.Companion.saveTokens(context, "link-token", "sdk-token");
        AccountLocalDataManager.Companion.setLoginState(context, true);

        // getTokens returns a Kotlin Pair holding the two tokens in the order saveTokens took
        // them: the link token first, then the SDK token.
        Pair<String, String> tokens = AccountLocalDataManager.Companion.getTokens(context);
        assertEquals("link-token", tokens.getFirst());
        assertEquals("sdk-token", tokens.getSecond());
        assertTrue(AccountLocalDataManager.Companion.isLoggedIn(context));

        // What logout stores: empty tokens and a logged-out state.
        AccountLocalDataManager.Companion.saveTokens(context, "", "");
        AccountLocalDataManager.Companion.setLoginState(context, false);
        tokens = AccountLocalDataManager.Companion.getTokens(context);
        assertEquals("", tokens.getFirst());
        assertEquals("", tokens.getSecond());
        assertFalse(AccountLocalDataManager.Companion.isLoggedIn(context));
    }

    @Test
    public void savingTokensDropsTheOldTokenEntry() {
        // Opens the store's preferences directly, so the test can plant a raw key and then look
        // for it.
        MultiProcessSharedPreferences preferences =
                MultiProcessSharedPreferences.getSharedPreferences(context, null);
        preferences.put("TOKEN", "old");
        AccountLocalDataManager.Companion.saveTokens(context, "a", "b");
        // saveTokens must remove the planted TOKEN entry, not just write the new pair beside it.
        assertFalse(preferences.contains("TOKEN"));
    }

    @Test
    public void backgroundHelperReadsTheStoreAndRefusesEverythingElse() {
        AccountLocalDataManager.Companion.saveTokens(context, "link-token", "sdk-token");
        AccountLocalDataManager.Companion.setLoginState(context, true);

        // Built with no context, the helper must still report what the store saved above.
        BgProcessAccountHelper helper = new BgProcessAccountHelper();
        assertTrue(helper.isLoggedIn());
        assertEquals("link-token", helper.getAccountInfo().getToken());
        // The SDK token comes back as the common info's nickname.
        assertEquals("sdk-token", helper.getAccountInfo().getCommonInfo().getNickname());
        // login must throw UnsupportedOperationException; if it returns, fail ends the test.
        try {
            helper.login(context);
            fail("login must not run outside the main process");
        } catch (UnsupportedOperationException expected) {
            // the background process only reads
        }
    }
}
