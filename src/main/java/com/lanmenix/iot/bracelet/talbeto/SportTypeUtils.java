/*
 * Translates sport type codes between two numbering schemes using one fixed table keyed by SDK
 * sport type, whose values are what toWatchSportType returns. toWatchSportType looks up a key
 * directly and falls back to 141, while toSportType searches the values and falls back to 0. The
 * values increase strictly down the table, so each appears once and the reverse search can match
 * at most one entry.
 */
package com.lanmenix.iot.bracelet.talbeto;

import com.talbeto.sdk.TGLogger;

import java.util.HashMap;
import java.util.Map;

public class SportTypeUtils {
    /**
     * Built once in the static block and not changed afterwards; its keys are the input of
     * toWatchSportType and its values are the input of toSportType.
     */
    private static final Map<Integer, Integer> sportTypeMap;

    static {
        sportTypeMap = new HashMap<>();
        // Entries run in ascending value order, not key order. A new entry that repeats an
        // existing value would make toSportType's result depend on HashMap iteration order.
        sportTypeMap.put(48, 0);
        sportTypeMap.put(50, 1);
        sportTypeMap.put(52, 2);
        sportTypeMap.put(49, 4);
        sportTypeMap.put(6, 5);
        sportTypeMap.put(4, 6);
        sportTypeMap.put(10, 7);
        sportTypeMap.put(18, 8);
        sportTypeMap.put(75, 9);
        sportTypeMap.put(11, 10);
        sportTypeMap.put(56, 11);
        sportTypeMap.put(21, 13);
        sportTypeMap.put(76, 14);
        sportTypeMap.put(9, 15);
        sportTypeMap.put(7, 16);
        sportTypeMap.put(53, 17);
        sportTypeMap.put(57, 18);
        sportTypeMap.put(58, 19);
        sportTypeMap.put(8, 22);
        sportTypeMap.put(66, 23);
        sportTypeMap.put(14, 24);
        sportTypeMap.put(79, 26);
        sportTypeMap.put(94, 27);
        sportTypeMap.put(80, 28);
        sportTypeMap.put(95, 29);
        sportTypeMap.put(67, 30);
        sportTypeMap.put(51, 31);
        sportTypeMap.put(81, 32);
        sportTypeMap.put(96, 33);
        sportTypeMap.put(12, 34);
        sportTypeMap.put(68, 35);
        sportTypeMap.put(16, 37);
        sportTypeMap.put(98, 38);
        sportTypeMap.put(20, 39);
        sportTypeMap.put(17, 40);
        sportTypeMap.put(22, 41);
        sportTypeMap.put(23, 42);
        sportTypeMap.put(24, 43);
        sportTypeMap.put(83, 44);
        sportTypeMap.put(93, 45);
        sportTypeMap.put(70, 46);
        sportTypeMap.put(25, 47);
        sportTypeMap.put(26, 48);
        sportTypeMap.put(27, 49);
        sportTypeMap.put(28, 50);
        sportTypeMap.put(29, 51);
        sportTypeMap.put(30, 52);
        sportTypeMap.put(84, 53);
        sportTypeMap.put(61, 54);
        sportTypeMap.put(71, 55);
        sportTypeMap.put(31, 56);
        sportTypeMap.put(32, 57);
        sportTypeMap.put(33, 58);
        sportTypeMap.put(34, 59);
        sportTypeMap.put(35, 60);
        sportTypeMap.put(36, 61);
        sportTypeMap.put(85, 62);
        sportTypeMap.put(62, 63);
        sportTypeMap.put(72, 64);
        sportTypeMap.put(37, 65);
        sportTypeMap.put(38, 66);
        sportTypeMap.put(15, 67);
        sportTypeMap.put(41, 68);
        sportTypeMap.put(86, 69);
        sportTypeMap.put(63, 70);
        sportTypeMap.put(77, 71);
        sportTypeMap.put(42, 72);
        sportTypeMap.put(43, 73);
        sportTypeMap.put(44, 74);
        sportTypeMap.put(45, 75);
        sportTypeMap.put(46, 76);
        sportTypeMap.put(47, 77);
        sportTypeMap.put(87, 78);
        sportTypeMap.put(64, 79);
        sportTypeMap.put(78, 80);
        sportTypeMap.put(59, 81);
        sportTypeMap.put(60, 82);
        sportTypeMap.put(88, 83);
        sportTypeMap.put(89, 84);
        sportTypeMap.put(13, 85);
        sportTypeMap.put(90, 86);
        sportTypeMap.put(92, 87);
        sportTypeMap.put(65, 88);
        sportTypeMap.put(97, 89);
        sportTypeMap.put(82, 91);
        sportTypeMap.put(69, 92);
        sportTypeMap.put(19, 93);
        sportTypeMap.put(39, 94);
        sportTypeMap.put(40, 95);
        sportTypeMap.put(91, 96);
        sportTypeMap.put(112, 98);
        sportTypeMap.put(106, 100);
        sportTypeMap.put(113, 105);
        sportTypeMap.put(99, 106);
        sportTypeMap.put(103, 107);
        sportTypeMap.put(105, 108);
        sportTypeMap.put(115, 109);
        sportTypeMap.put(114, 116);
        sportTypeMap.put(117, 121);
        sportTypeMap.put(110, 142);
        sportTypeMap.put(111, 143);
        sportTypeMap.put(109, 144);
        sportTypeMap.put(101, 145);
        sportTypeMap.put(102, 146);
        sportTypeMap.put(104, 147);
        sportTypeMap.put(73, 148);
        sportTypeMap.put(107, 149);
        sportTypeMap.put(108, 150);
        sportTypeMap.put(118, 151);
        sportTypeMap.put(116, 152);
        sportTypeMap.put(74, 153);
        sportTypeMap.put(100, 154);
    }


    // 反向查找：返回映射到该值的键，找不到时返回0
    public static int toSportType(int watchType) {
        // A linear scan over every entry, so each call costs time in proportion to the table size.
        // Example: 0 finds key 48, while 141, the fallback of toWatchSportType, has no entry and
        // gives 0.
        for (Map.Entry<Integer, Integer> entry : sportTypeMap.entrySet()) {
            // The stored Integer is unboxed here, so values are compared numerically rather than
            // by reference.
            if (entry.getValue() == watchType) {
                return entry.getKey();
            }
        }
        // 0 is not a key in the table, so this fallback can't be mistaken for a real match.
        TGLogger.w("未找到对应的运动类型：" + watchType);
        return 0;
    }

    // 找不到映射时返回141
    public static int toWatchSportType(int sportType) {
        // Example: 48 gives 0 and 6 gives 5, while a key not in the table, such as 1, keeps 141.
        int watchType = 141;
        // A null from get means there is no entry. 141 is not among the table's values, so the
        // fallback never collides with a mapped result.
        Integer type = sportTypeMap.get(sportType);
        if (type != null) {
            watchType = type;
        }
        return watchType;
    }
}
