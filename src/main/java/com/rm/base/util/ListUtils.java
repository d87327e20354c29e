package com.rm.base.util;

import java.util.Collections;
import java.util.List;

public class ListUtils {

    /**
     * 判断两个集合是否有相同元素(不考虑顺序)
     * @param list1
     * @param list2
     * @param <T>
     * @return
     */
    public static <T> boolean isSameElements(List<T> list1, List<T> list2) {
        if (list1 == null && list2 == null) {
            return true;
        }
        if (list1 == null || list2 == null) {
            return false;
        }
        if (list1 == list2) {
            return true;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        // Each element's count is compared in both lists, so duplicate counts matter:
        // [a,a,b] and [a,b,b] are not the same.
        for (T element : list1) {
            if (Collections.frequency(list1, element) != Collections.frequency(list2, element)) {
                return false;
            }
        }
        return true;
    }
}
