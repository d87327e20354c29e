/*
 * Holds mutable static values shared by any code that reads or writes them.
 */
package com.lanmenix.iot.bracelet.common;

import java.util.ArrayList;
import java.util.List;

public class GlobalPara {
    static public int selectedIndex = -1;
    static public int maxItemCount = 34;

    static public List<String> recentItems = new ArrayList<>();
}
