/*
 * Stores two fixed sleep-sync samples as JSON array strings, plus a small heart-rate holder type;
 * the class has no methods, so nothing here parses or reads them. Each array element is one page
 * of a session: pages of one session repeat bedTime, getupTime and the summary durations, while
 * offsetOfSleepItem and countOfSleepItem place that page's reportItems within
 * totalNumberOfSleepItem. In every item, duration equals (endTime − startTime) / 60, for example
 * (1629134219 − 1629133859) / 60 = 360 / 60 = 6. Across a session the items chain end to start
 * from bedTime to getupTime, and the three summary durations add up to that span divided by 60.
 */
package com.lanmenix.iot.bracelet.calrovia.sync;

/**
 * Both strings and the nested type are package-private, and the strings are not final, so code in
 * this package can read them directly or reassign them, and a reassignment is seen by every later
 * reader in the process.
 */
public class HealthDataTester {

    /**
     * Pairs a reading with a validity flag. As a static nested class it can be created without an
     * enclosing HealthDataTester instance, and its protected fields are reachable from subclasses
     * and from any class in this package.
     */
    static class HeartRateData {
        /**
         * Defaults to 0 until assigned, so the zero alone does not tell an unset field from an
         * assigned 0.
         */
        protected int heartRate = 0;
        /**
         * Starts false, and nothing in this class sets it, so it changes only where other code
         * writes it.
         */
        protected boolean valid = false;
    }

    /**
     * Nine records covering two sessions. The first session's pages run at offsetOfSleepItem 0, 0,
     * 4, 8 … 24; offset 0 appears in two identical records, and the last page's 24 + 2 items
     * reaches totalNumberOfSleepItem 26. Each page begins at the previous page's last endTime, for
     * example 1629136019, and the chain ends at getupTime. Summary durations 148 + 110 + 89 = 347
     * equal (1629154679 − 1629133859) / 60 = 20820 / 60. The last record is a separate session
     * with dataOffset 1, one page of 2 items, and 6 + 30 = 36 = 2160 / 60; its score and reserved
     * are 0, not 88 and 4.
     */
    static String sleepSessionsJsonA = "[\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1629133859,\n" +
            "        \"countOfSleepItem\": 4,\n" +
            "        \"dataOffset\": 0,\n" +
            "        \"deepSleepDuration\": 110,\n" +
            "        \"getupTime\": 1629154679,\n" +
            "        \"level\": 0,\n" +
            "        \"lightSleepDuration\": 148,\n" +
            "        \"offsetOfSleepItem\": 0,\n" +
            "        \"remDuration\": 89,\n" +
            "        \"remainCount\": 2,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 6,\n" +
            "                \"endTime\": 1629134219,\n" +
            "                \"startTime\": 1629133859,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 11,\n" +
            "                \"endTime\": 1629134879,\n" +
            "                \"startTime\": 1629134219,\n" +
            "                \"state\": 4\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 9,\n" +
            "                \"endTime\": 1629135419,\n" +
            "                \"startTime\": 1629134879,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 10,\n" +
            "                \"endTime\": 1629136019,\n" +
            "                \"startTime\": 1629135419,\n" +
            "                \"state\": 4\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 4,\n" +
            "        \"respiratoryQuality\": 0,\n" +
            "        \"score\": 88,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 26\n" +
            "    },\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1629133859,\n" +
            "        \"countOfSleepItem\": 4,\n" +
            "        \"dataOffset\": 0,\n" +
            "        \"deepSleepDuration\": 110,\n" +
            "        \"getupTime\": 1629154679,\n" +
            "        \"level\": 0,\n" +
            "        \"lightSleepDuration\": 148,\n" +
            "        \"offsetOfSleepItem\": 0,\n" +
            "        \"remDuration\": 89,\n" +
            "        \"remainCount\": 2,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 6,\n" +
            "                \"endTime\": 1629134219,\n" +
            "                \"startTime\": 1629133859,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 11,\n" +
            "                \"endTime\": 1629134879,\n" +
            "                \"startTime\": 1629134219,\n" +
            "                \"state\": 4\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 9,\n" +
            "                \"endTime\": 1629135419,\n" +
            "                \"startTime\": 1629134879,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 10,\n" +
            "                \"endTime\": 1629136019,\n" +
            "                \"startTime\": 1629135419,\n" +
            "                \"state\": 4\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 4,\n" +
            "        \"respiratoryQuality\": 0,\n" +
            "        \"score\": 88,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 26\n" +
            "    },\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1629133859,\n" +
            "        \"countOfSleepItem\": 4,\n" +
            "        \"dataOffset\": 0,\n" +
            "        \"deepSleepDuration\": 110,\n" +
            "        \"getupTime\": 1629154679,\n" +
            "        \"level\": 0,\n" +
            "        \"lightSleepDuration\": 148,\n" +
            "        \"offsetOfSleepItem\": 4,\n" +
            "        \"remDuration\": 89,\n" +
            "        \"remainCount\": 2,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 13,\n" +
            "                \"endTime\": 1629136799,\n" +
            "                \"startTime\": 1629136019,\n" +
            "                \"state\": 3\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 13,\n" +
            "                \"endTime\": 1629137579,\n" +
            "                \"startTime\": 1629136799,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 7,\n" +
            "                \"endTime\": 1629137999,\n" +
            "                \"startTime\": 1629137579,\n" +
            "                \"state\": 3\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 8,\n" +
            "                \"endTime\": 1629138479,\n" +
            "                \"startTime\": 1629137999,\n" +
            "                \"state\": 2\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 4,\n" +
            "        \"respiratoryQuality\": 0,\n" +
            "        \"score\": 88,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 26\n" +
            "    },\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1629133859,\n" +
            "        \"countOfSleepItem\": 4,\n" +
            "        \"dataOffset\": 0,\n" +
            "        \"deepSleepDuration\": 110,\n" +
            "        \"getupTime\": 1629154679,\n" +
            "        \"level\": 0,\n" +
            "        \"lightSleepDuration\": 148,\n" +
            "        \"offsetOfSleepItem\": 8,\n" +
            "        \"remDuration\": 89,\n" +
            "        \"remainCount\": 2,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 8,\n" +
            "                \"endTime\": 1629138959,\n" +
            "                \"startTime\": 1629138479,\n" +
            "                \"state\": 3\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 10,\n" +
            "                \"endTime\": 1629139559,\n" +
            "                \"startTime\": 1629138959,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 12,\n" +
            "                \"endTime\": 1629140279,\n" +
            "                \"startTime\": 1629139559,\n" +
            "                \"state\": 4\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 16,\n" +
            "                \"endTime\": 1629141239,\n" +
            "                \"startTime\": 1629140279,\n" +
            "                \"state\": 3\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 4,\n" +
            "        \"respiratoryQuality\": 0,\n" +
            "        \"score\": 88,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 26\n" +
            "    },\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1629133859,\n" +
            "        \"countOfSleepItem\": 4,\n" +
            "        \"dataOffset\": 0,\n" +
            "        \"deepSleepDuration\": 110,\n" +
            "        \"getupTime\": 1629154679,\n" +
            "        \"level\": 0,\n" +
            "        \"lightSleepDuration\": 148,\n" +
            "        \"offsetOfSleepItem\": 12,\n" +
            "        \"remDuration\": 89,\n" +
            "        \"remainCount\": 2,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 11,\n" +
            "                \"endTime\": 1629141899,\n" +
            "                \"startTime\": 1629141239,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 7,\n" +
            "                \"endTime\": 1629142319,\n" +
            "                \"startTime\": 1629141899,\n" +
            "                \"state\": 3\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 52,\n" +
            "                \"endTime\": 1629145439,\n" +
            "                \"startTime\": 1629142319,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 10,\n" +
            "                \"endTime\": 1629146039,\n" +
            "                \"startTime\": 1629145439,\n" +
            "                \"state\": 3\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 4,\n" +
            "        \"respiratoryQuality\": 0,\n" +
            "        \"score\": 88,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 26\n" +
            "    },\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1629133859,\n" +
            "        \"countOfSleepItem\": 4,\n" +
            "        \"dataOffset\": 0,\n" +
            "        \"deepSleepDuration\": 110,\n" +
            "        \"getupTime\": 1629154679,\n" +
            "        \"level\": 0,\n" +
            "        \"lightSleepDuration\": 148,\n" +
            "        \"offsetOfSleepItem\": 16,\n" +
            "        \"remDuration\": 89,\n" +
            "        \"remainCount\": 2,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 3,\n" +
            "                \"endTime\": 1629146219,\n" +
            "                \"startTime\": 1629146039,\n" +
            "                \"state\": 4\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 11,\n" +
            "                \"endTime\": 1629146879,\n" +
            "                \"startTime\": 1629146219,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 23,\n" +
            "                \"endTime\": 1629148259,\n" +
            "                \"startTime\": 1629146879,\n" +
            "                \"state\": 3\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 5,\n" +
            "                \"endTime\": 1629148559,\n" +
            "                \"startTime\": 1629148259,\n" +
            "                \"state\": 2\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 4,\n" +
            "        \"respiratoryQuality\": 0,\n" +
            "        \"score\": 88,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 26\n" +
            "    },\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1629133859,\n" +
            "        \"countOfSleepItem\": 4,\n" +
            "        \"dataOffset\": 0,\n" +
            "        \"deepSleepDuration\": 110,\n" +
            "        \"getupTime\": 1629154679,\n" +
            "        \"level\": 0,\n" +
            "        \"lightSleepDuration\": 148,\n" +
            "        \"offsetOfSleepItem\": 20,\n" +
            "        \"remDuration\": 89,\n" +
            "        \"remainCount\": 2,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 31,\n" +
            "                \"endTime\": 1629150419,\n" +
            "                \"startTime\": 1629148559,\n" +
            "                \"state\": 4\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 9,\n" +
            "                \"endTime\": 1629150959,\n" +
            "                \"startTime\": 1629150419,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 26,\n" +
            "                \"endTime\": 1629152519,\n" +
            "                \"startTime\": 1629150959,\n" +
            "                \"state\": 3\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 16,\n" +
            "                \"endTime\": 1629153479,\n" +
            "                \"startTime\": 1629152519,\n" +
            "                \"state\": 4\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 4,\n" +
            "        \"respiratoryQuality\": 0,\n" +
            "        \"score\": 88,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 26\n" +
            "    },\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1629133859,\n" +
            "        \"countOfSleepItem\": 2,\n" +
            "        \"dataOffset\": 0,\n" +
            "        \"deepSleepDuration\": 110,\n" +
            "        \"getupTime\": 1629154679,\n" +
            "        \"level\": 0,\n" +
            "        \"lightSleepDuration\": 148,\n" +
            "        \"offsetOfSleepItem\": 24,\n" +
            "        \"remDuration\": 89,\n" +
            "        \"remainCount\": 2,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 14,\n" +
            "                \"endTime\": 1629154319,\n" +
            "                \"startTime\": 1629153479,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 6,\n" +
            "                \"endTime\": 1629154679,\n" +
            "                \"startTime\": 1629154319,\n" +
            "                \"state\": 4\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 4,\n" +
            "        \"respiratoryQuality\": 0,\n" +
            "        \"score\": 88,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 26\n" +
            "    },\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1629176876,\n" +
            "        \"countOfSleepItem\": 2,\n" +
            "        \"dataOffset\": 1,\n" +
            "        \"deepSleepDuration\": 30,\n" +
            "        \"getupTime\": 1629179036,\n" +
            "        \"level\": 0,\n" +
            "        \"lightSleepDuration\": 6,\n" +
            "        \"offsetOfSleepItem\": 0,\n" +
            "        \"remDuration\": 0,\n" +
            "        \"remainCount\": 2,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 6,\n" +
            "                \"endTime\": 1629177236,\n" +
            "                \"startTime\": 1629176876,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 30,\n" +
            "                \"endTime\": 1629179036,\n" +
            "                \"startTime\": 1629177236,\n" +
            "                \"state\": 3\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 0,\n" +
            "        \"respiratoryQuality\": 0,\n" +
            "        \"score\": 0,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 2\n" +
            "    }\n" +
            "]";

    /**
     * Five records covering two sessions, without the level, respiratoryQuality and score fields
     * that the first array carries. The first session pages at offsets 0, 4 and 8 with counts 4, 4
     * and 2, so 8 + 2 reaches totalNumberOfSleepItem 10, and 34 + 107 + 49 = 190 = (1616009152 −
     * 1615997752) / 60. The second session pages at 0 and 4 with counts 4 and 1, reaching 5, and
     * 37 + 107 + 31 = 175 = 10500 / 60. Its remainCount is 1 where the first session's is 2.
     */
    static String sleepSessionsJsonB="[\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1615997752,\n" +
            "        \"countOfSleepItem\": 4,\n" +
            "        \"dataOffset\": 0,\n" +
            "        \"deepSleepDuration\": 34,\n" +
            "        \"getupTime\": 1616009152,\n" +
            "        \"lightSleepDuration\": 107,\n" +
            "        \"offsetOfSleepItem\": 0,\n" +
            "        \"remDuration\": 49,\n" +
            "        \"remainCount\": 2,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 6,\n" +
            "                \"endTime\": 1615998112,\n" +
            "                \"startTime\": 1615997752,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 32,\n" +
            "                \"endTime\": 1616000032,\n" +
            "                \"startTime\": 1615998112,\n" +
            "                \"state\": 4\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 17,\n" +
            "                \"endTime\": 1616001052,\n" +
            "                \"startTime\": 1616000032,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 7,\n" +
            "                \"endTime\": 1616001472,\n" +
            "                \"startTime\": 1616001052,\n" +
            "                \"state\": 4\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 0,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 10\n" +
            "    },\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1615997752,\n" +
            "        \"countOfSleepItem\": 4,\n" +
            "        \"dataOffset\": 0,\n" +
            "        \"deepSleepDuration\": 34,\n" +
            "        \"getupTime\": 1616009152,\n" +
            "        \"lightSleepDuration\": 107,\n" +
            "        \"offsetOfSleepItem\": 4,\n" +
            "        \"remDuration\": 49,\n" +
            "        \"remainCount\": 2,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 35,\n" +
            "                \"endTime\": 1616003572,\n" +
            "                \"startTime\": 1616001472,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 10,\n" +
            "                \"endTime\": 1616004172,\n" +
            "                \"startTime\": 1616003572,\n" +
            "                \"state\": 4\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 43,\n" +
            "                \"endTime\": 1616006752,\n" +
            "                \"startTime\": 1616004172,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 17,\n" +
            "                \"endTime\": 1616007772,\n" +
            "                \"startTime\": 1616006752,\n" +
            "                \"state\": 3\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 0,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 10\n" +
            "    },\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1615997752,\n" +
            "        \"countOfSleepItem\": 2,\n" +
            "        \"dataOffset\": 0,\n" +
            "        \"deepSleepDuration\": 34,\n" +
            "        \"getupTime\": 1616009152,\n" +
            "        \"lightSleepDuration\": 107,\n" +
            "        \"offsetOfSleepItem\": 8,\n" +
            "        \"remDuration\": 49,\n" +
            "        \"remainCount\": 2,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 6,\n" +
            "                \"endTime\": 1616008132,\n" +
            "                \"startTime\": 1616007772,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 17,\n" +
            "                \"endTime\": 1616009152,\n" +
            "                \"startTime\": 1616008132,\n" +
            "                \"state\": 3\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 0,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 10\n" +
            "    },\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1616013669,\n" +
            "        \"countOfSleepItem\": 4,\n" +
            "        \"dataOffset\": 0,\n" +
            "        \"deepSleepDuration\": 37,\n" +
            "        \"getupTime\": 1616024169,\n" +
            "        \"lightSleepDuration\": 107,\n" +
            "        \"offsetOfSleepItem\": 0,\n" +
            "        \"remDuration\": 31,\n" +
            "        \"remainCount\": 1,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 21,\n" +
            "                \"endTime\": 1616014929,\n" +
            "                \"startTime\": 1616013669,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 31,\n" +
            "                \"endTime\": 1616016789,\n" +
            "                \"startTime\": 1616014929,\n" +
            "                \"state\": 4\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 35,\n" +
            "                \"endTime\": 1616018889,\n" +
            "                \"startTime\": 1616016789,\n" +
            "                \"state\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"duration\": 37,\n" +
            "                \"endTime\": 1616021109,\n" +
            "                \"startTime\": 1616018889,\n" +
            "                \"state\": 3\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 0,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 5\n" +
            "    },\n" +
            "    {\n" +
            "        \"awakeCount\": 0,\n" +
            "        \"awakeTime\": 0,\n" +
            "        \"bedTime\": 1616013669,\n" +
            "        \"countOfSleepItem\": 1,\n" +
            "        \"dataOffset\": 0,\n" +
            "        \"deepSleepDuration\": 37,\n" +
            "        \"getupTime\": 1616024169,\n" +
            "        \"lightSleepDuration\": 107,\n" +
            "        \"offsetOfSleepItem\": 4,\n" +
            "        \"remDuration\": 31,\n" +
            "        \"remainCount\": 1,\n" +
            "        \"reportItems\": [\n" +
            "            {\n" +
            "                \"duration\": 51,\n" +
            "                \"endTime\": 1616024169,\n" +
            "                \"startTime\": 1616021109,\n" +
            "                \"state\": 2\n" +
            "            }\n" +
            "        ],\n" +
            "        \"reserved\": 0,\n" +
            "        \"sleepType\": 1,\n" +
            "        \"totalNumberOfSleepItem\": 5\n" +
            "    }\n" +
            "]";
}
