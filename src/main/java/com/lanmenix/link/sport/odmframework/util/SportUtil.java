/*
 * Estimates workout calories either from intensity, weight and duration or from weight and
 * distance, and classifies sport types as indoor either by type number or by name. getSportCarloy
 * first maps a type to an intensity level with getSportTypeStrong, then applies the duration
 * formula in getCarloy.
 */
package com.lanmenix.link.sport.odmframework.util;

import com.lanmenix.iot.common.log.LogUtil;

public class SportUtil {

    /**
     * 根据运动强度(n)、计算体重(kg)、运动时间(秒)，
     * 计算卡路里
     *
     * @param n       运动强度
     * @param kg      计算体重(公斤)
     * @param seconds 运动时间(秒)
     * @return 计算卡路里
     */
    public static int getCarloy(int n, float kg, long seconds) {
        LogUtil.d("n:" + n + ",kg:" + kg + ",second:" + seconds);
        int Carloy = (int) (n * 3.5 * kg * (seconds / 60.0f) / 1000.0 * 4.92);
        LogUtil.d("计算的卡路里:" + Carloy);
        return Carloy;
    }

    /**
     * 根据运动类型(type)、计算体重(kg)、运动时间(秒)，
     * 计算卡路里
     *
     * @param type    运动类型
     * @param kg      计算体重(公斤)
     * @param seconds 运动时间(秒)
     * @return 计算卡路里
     */
    public static int getSportCarloy(int type, float kg, long seconds) {
        int n = getSportTypeStrong(type);
        return getCarloy(n, kg, seconds);
    }

    /**
     * 判断是否是室内运动
     */
    public static boolean isIndoor(String type) {
        if (type.equals("健身") || type.equals("足球") || type.equals("篮球") || type.equals("网球")
                || type.equals("羽毛球") || type.equals("跳舞") || type.equals("瑜伽"))
            return true;
        return false;
    }

    /**
     * 根据运动类型(type)、计算体重(kg)、运动距离(km)，
     * 计算卡路里( 实测卡路里/距离)
     *
     * @param type 运动类型
     * @param kg   计算体重(公斤)
     * @param km   运动距离(km)
     * @return 计算卡路里
     */
    public static int getSportGpsCarloy(int type, float kg, double km) {
        double carloy = 0.8214;
        switch (type) {
            case 1:
                carloy = 0.8214;
                break;
            case 2:
                carloy = 1.036;
                break;
            case 3:
                carloy = 0.6142;
                break;
            default:
                break;
        }
        return (int) (kg * km * carloy);
    }


    /**
     * Maps a type to an intensity from 3 to 8 for getCarloy; type 26 gives 3 and type 6 gives 8.
     */
    public static int getSportTypeStrong(int type) {
        // 未列出的类型默认强度为 6
        int t = 6;
        switch (type) {
            case 6:
            case 12:
            case 22:
                t = 8;
                break;
            case 7:
            case 21:
            case 24:
            case 27:
            case 28:
                t = 7;
                break;
            case 9:
            case 10:
            case 25:
            case 29:
                t = 5;
                break;
            case 11:
            case 20:
            case 23:
                t = 4;
                break;
            case 26:
                t = 3;
                break;
            default:
                break;
        }
        return t;
    }

    /**
     * True only for type 3 and types 7 through 13.
     */
    public static boolean isIndoor(int type) {
        switch (type) {
            case 3:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return true;
        }
        return false;
    }

}
