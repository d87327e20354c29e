/*
 * Holds two fixed JSON samples of sleep data as private static strings: a one-night summary and
 * the list of segments that make it up. The two agree numerically: the segment lengths add up to
 * the summary's totals, so they can be parsed together and checked against each other. The shown
 * class declares no methods that read them; any use must come from reflection or from code added
 * to this class.
 */
package com.lanmenix.iot.bracelet.ido.utils;

public class IdoHealthDataTester {
    /**
     * Summary for a single night. totalSleepMinutes 361 splits as 161 deep plus 163 light plus 37
     * minutes that the segments give status 1. The sleep ends at 06:01, and 361 minutes before
     * that is 00:00. All count fields, the score and the eye-move minutes are 0, so a parser that
     * derives counts from segments will disagree with them.
     */
    private static String sleepSummaryJson = "{\n" +
            "    \"awakeCount\": 0,\n" +
            "    \"dId\": 0,\n" +
            "    \"day\": 11,\n" +
            "    \"deepSleepCount\": 0,\n" +
            "    \"deepSleepMinutes\": 161,\n" +
            "    \"eyeMoveSleepCount\": 0,\n" +
            "    \"eyeMoveSleepMinute\": 0,\n" +
            "    \"lightSleepCount\": 0,\n" +
            "    \"lightSleepMinutes\": 163,\n" +
            "    \"month\": 4,\n" +
            "    \"sleepEndedTimeH\": 6,\n" +
            "    \"sleepEndedTimeM\": 1,\n" +
            "    \"sleepScore\": 0,\n" +
            "    \"totalSleepMinutes\": 361,\n" +
            "    \"year\": 2021\n" +
            "}";

    /**
     * Nineteen segments with zeroed date fields. offsetMinute values do not increase from one
     * entry to the next, and they sum to 361, the summary total, so they add up as lengths rather
     * than positions. Grouped by sleepStatus: status 3 entries give 62+40+17+10+32 = 161, the deep
     * minutes; status 2 entries give 1+61+32+9+13+4+8+3+25+7 = 163, the light minutes; status 1
     * entries give 7+6+14+10 = 37.
     */
    private static String sleepSegmentsJson = "[\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 1,\n" +
            "        \"sleepStatus\": 2,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 61,\n" +
            "        \"sleepStatus\": 2,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 62,\n" +
            "        \"sleepStatus\": 3,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 32,\n" +
            "        \"sleepStatus\": 2,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 40,\n" +
            "        \"sleepStatus\": 3,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 9,\n" +
            "        \"sleepStatus\": 2,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 7,\n" +
            "        \"sleepStatus\": 1,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 13,\n" +
            "        \"sleepStatus\": 2,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 17,\n" +
            "        \"sleepStatus\": 3,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 4,\n" +
            "        \"sleepStatus\": 2,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 6,\n" +
            "        \"sleepStatus\": 1,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 8,\n" +
            "        \"sleepStatus\": 2,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 10,\n" +
            "        \"sleepStatus\": 3,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 3,\n" +
            "        \"sleepStatus\": 2,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 14,\n" +
            "        \"sleepStatus\": 1,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 25,\n" +
            "        \"sleepStatus\": 2,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 32,\n" +
            "        \"sleepStatus\": 3,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 7,\n" +
            "        \"sleepStatus\": 2,\n" +
            "        \"year\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"dId\": 0,\n" +
            "        \"day\": 0,\n" +
            "        \"month\": 0,\n" +
            "        \"offsetMinute\": 10,\n" +
            "        \"sleepStatus\": 1,\n" +
            "        \"year\": 0\n" +
            "    }\n" +
            "]";
}
