/*
 * Tests that UnfreezeLoginObserver adds a FrozenFragment dialog to the host's child fragment
 * manager, under the tag "FrozenFragment", only when the freeze data has a non-empty URL. The
 * dialog gets the message and the URL as arguments, and a second launch replaces the first dialog
 * instead of stacking a new one. setUp installs a DispatchingAndroidInjector on the
 * AccountUiInject singleton so FrozenFragment's injection finds a factory, then attaches an empty
 * host fragment to a running activity. tearDown clears that injector again, because the singleton
 * is shared by the process.
 */
package com.platform.usercenter.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.platform.usercenter.core.di.component.AccountUiInject;
import com.platform.usercenter.core.di.component.AccountUiInject_MembersInjector;
import com.platform.usercenter.data.FreezeErrorData;
import com.platform.usercenter.di.module.BaseLoginRegisterModule_FrozenFragmentInject;
import com.platform.usercenter.ui.freeze.FrozenFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

/** Frozen account (job 3): a refused sign-in's freeze data opens the unfreeze dialog in the host screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnfreezeLoginObserverTest {

    private Fragment host;

    @Before
    public void setUp() {
        // the account UI graph's injector, with the one binding FrozenFragment's module declares
        BaseLoginRegisterModule_FrozenFragmentInject.FrozenFragmentSubcomponent.Factory frozen =
                instance -> injected -> { };
        // Maps FrozenFragment's class to a factory whose subcomponent injects nothing, so
        // injection succeeds without the real graph. The empty second map adds no string-keyed
        // bindings.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> byClass =
                Collections.singletonMap(FrozenFragment.class, () -> frozen);
        DispatchingAndroidInjector<Object> injector = DispatchingAndroidInjector_Factory.newInstance(
                byClass, Collections.emptyMap());
        // Set on the process-wide AccountUiInject instance, which is why tearDown puts null back.
        AccountUiInject_MembersInjector.injectAndroidInjector(AccountUiInject.getInstance(), injector);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host = new Fragment();
        // commitNow attaches the host synchronously, so its child fragment manager can take
        // transactions as soon as setUp returns.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
    }

    @After
    public void tearDown() {
        AccountUiInject_MembersInjector.injectAndroidInjector(AccountUiInject.getInstance(), null);
    }

    /**
     * Flushes the child manager's pending transactions and then the main looper, so a dialog that
     * launch showed is attached before the tag lookup. It returns null when no dialog was added.
     */
    private FrozenFragment shown() {
        host.getChildFragmentManager().executePendingTransactions();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (FrozenFragment) host.getChildFragmentManager().findFragmentByTag("FrozenFragment");
    }

    @Test
    public void freezeDataOpensOneUnfreezeDialogAndIncompleteDataOpensNone() {
        UnfreezeLoginObserver observer = new UnfreezeLoginObserver(host);

        // An empty URL alone is enough for launch to show nothing.
        observer.launch(new FreezeErrorData("Account frozen", ""));
        assertNull(shown());

        observer.launch(new FreezeErrorData("Account frozen", "https://example.test/unfreeze"));
        FrozenFragment first = shown();
        assertNotNull(first);
        assertNotNull(first.getDialog());
        assertEquals("Account frozen", first.requireArguments().getString(FrozenFragment.DATA_KEY));
        assertEquals("https://example.test/unfreeze", first.requireArguments().getString(FrozenFragment.URL_KEY));

        // A second launch while the first dialog is still shown. The test expects a new instance
        // and exactly one child fragment, so the earlier dialog must have been removed.
        observer.launch(new FreezeErrorData("Account frozen again", "https://example.test/unfreeze"));
        FrozenFragment second = shown();
        assertNotSame(first, second);
        assertEquals(1, host.getChildFragmentManager().getFragments().size());
        assertEquals("Account frozen again", second.requireArguments().getString(FrozenFragment.DATA_KEY));
    }
}
