/*
 * Property-query contract in which query reports whether the property is handled and the result
 * list is delivered through Listener.
 */
package com.lanmenix.iot.headset.tl.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface IPropertyCall {
    boolean query(String address, @Property int property, Listener listener);

    interface Listener<E> {
        void onResult(String address, @Property int property, List<E> result);
    }

    /**
     * Source-retention marker on property ints with no members; it constrains nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Property {
    }
}
