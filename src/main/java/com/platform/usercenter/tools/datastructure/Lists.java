/*
 * Collection helpers: a null-or-empty test and a new mutable ArrayList typed at the call site.
 */
package com.platform.usercenter.tools.datastructure;

import java.util.ArrayList;
import java.util.Collection;

public final class Lists {

    private Lists() {
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }
}
