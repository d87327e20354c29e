/*
 * Checks that a proxy wrapping a click listener can be stored in and found in a hash set.
 */
package com.lanmenix.iot.bracelet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

public class HookClickListenerHelperTest {

    @Test
    public void proxiedListenerCanBeKeptInASet() {
        View.OnClickListener target = v -> { };
        View.OnClickListener proxy = (View.OnClickListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{View.OnClickListener.class},
                new HookClickListenerHelper.ClickListenerInvocationHandler(target));

        Set<View.OnClickListener> listeners = new HashSet<>();
        listeners.add(proxy);

        assertEquals(target.hashCode(), proxy.hashCode());
        // contains calls hashCode and equals through the invocation handler, so it finds the proxy
        // only if its hash matches the target's and the proxy equals itself.
        assertTrue(listeners.contains(proxy));
    }
}
