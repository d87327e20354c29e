/*
 * Holds empty grouping interfaces and the Mode enum, whose ordinal order setMode indexes into.
 */
package com.lanmenix.aiot.vendor.tuya.airpurifier;

class Constants {
    interface StatiId {
    }

    interface SceneCondition {
    }

    interface SceneTask {
    }

    interface TimeMode {
    }

    enum Mode {
        manual, //手动模式
        auto, // 自动模式
        sleep // 睡眠模式
    }
}
