/*
 * Enumerates weather conditions, each holding an int value equal to its declared position from 0
 * to 67. Three static methods translate external numeric code sets into these constants.
 * huafengCode and i5CodeToOppo both read codes 1 to 44 through switch statements. The first keeps
 * finer distinctions such as partly cloudy or windy, while the second folds codes into broader
 * groups. weatherCode reads a different code set through an ordered if-chain, and none of the
 * three methods consult the value field.
 */
package com.heytap.weather.utils;

public enum WeatherPhenomenon {

    NONE(0), //无
    RAIN(1), //雨
    SHOWERS(2), //阵雨
    SCATTERED_SHOWER(3), // 局部阵雨
    LIGHT_SHOWER(4), // 小阵雨
    HEAVY_SHOWER(5), // 大阵雨
    LIGHT_RAIN(6), // 小雨
    LIGHT_TO_MID_RAIN(7), // 小到中雨
    MID_RAIN(8), // 中雨
    MID_TO_HEAVY_RAIN(9), // 中到大雨
    HEAVY_RAIN(10), // 大雨
    HEAVY_TO_RAINSTORM(11), // 大到暴雨
    RAINSTORM(12), // 暴雨
    RAINSTORM_TO_HEAVY_RAINSTORM(13), // 暴雨到大暴雨
    HEAVY_RAINSTORM(14), // 大暴雨
    HEAVY_RAINSTORM_EXTRAORDINARY_HEAVY_RAINSTORM(15), // 大暴雨到特大暴雨
    EXTRAORDINARY_HEAVY_RAINSTORM(16), // 特大暴雨
    FREEZING_RAIN(17), // 冻雨
    HAIL(18), // 冰雹
    ICE_NEEDLE(19), // 冰针
    ICE_GRAIN(20), // 冰粒
    FRIGID(21), // 寒冷
    THUNDER_SHOWER(22), // 雷阵雨
    MIXED_RAIN_AND_HAIL(23), // 雷阵雨伴有冰雹
    THUNDER(24), // 雷
    THUNDERSTORMS(25), //雷雨
    SNOW(26), // 雪

    SNOW_SHOWERS(27), //阵雪
    SCATTERED_SNOW_SHOWERS(28), //局部阵雪
    FLURRIES(29), // 小雪
    FLURRIES_TO_MID_SNOW(30), // 小到中雪
    MID_SNOW(31), // 中雪
    MID_TO_HEAVY_SNOW(32), // 中到大雪
    HEAVY_SNOW(33), // 大雪
    HEAVY_SNOW_TO_BLIZZARD(34), // 大到暴雪
    SNOWSTORM(35), // 暴雪
    BLIZZARD(36), // 大暴雪
    RAIN_WITH_SNOW(37), // 雨夹雪
    FOGGY(38), //雾
    FROZEN_FOG(39), // 冻雾
    MIST(40), //薄雾
    HEAVY_FOG(41),//浓雾
    THICK_FOG(42),//强浓雾
    STRONG_THICK_FOG(43),//强浓雾
    EXTRA_STRONG_THICK_FOG(44),//极强浓雾
    FLOATING_DUST(45), //浮尘
    SAND_DUST(46), //扬沙
    DUST_WIND(47), //沙尘暴
    SANDSTORM(48), //强沙尘暴

    STRONG_SANDSTORM(49), //强沙尘暴
    HAZE(50), //霾
    MODERATE_HAZE(51), //中度霾
    SEVERE_HAZE(52), //重度霾
    SERIOUSLY_HAZE(53), //严重霾

    SUNNY(54),//晴
    MOSTLY_SUNNY(55),//多晴
    CLOUDY(56),//阴
    MOSTLY_CLOUDY(57),//多云
    PARTLY_CLOUDY(58),//局部多云
    DREARY(59),//阴冷
    WINDY(60),//大风
    BREEZY(61),//劲风
    STRONG_WIND(62),//强风
    STORM(63),//暴风
    HURRICANE(64),//飓风
    STRONG_STORMS(65),//强风暴
    TORNADO(66),//龙卷风
    TROPICAL_STORM(67);//热带风暴

    /**
     * Set only by the constructor and equal to each constant's ordinal as declared; getValue
     * exposes it.
     */
    private int value;


    WeatherPhenomenon(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Several codes map to one condition; for example 1, 30 and 33 all give SUNNY, and 32 gives
     * WINDY. Any code outside 1 to 44 reaches the final return and gives null, so callers must
     * check for it.
     */
    public static WeatherPhenomenon huafengCode(Integer huaifengCode) {
        // Switching on an Integer unboxes it, so a null argument throws NullPointerException
        // before any case is tested.
        switch (huaifengCode) {
            case 1:
            case 30:
            case 33: {
                return WeatherPhenomenon.SUNNY;
            }
            case 2:
            case 3:
            case 34: {
                return WeatherPhenomenon.MOSTLY_SUNNY;
            }
            case 4:
            case 35:
            case 36: {
                return WeatherPhenomenon.PARTLY_CLOUDY;
            }
            case 5:
            case 37:
            {
                return WeatherPhenomenon.HAZE;
            }
            case 6:
            case 7:
            case 38: {
                return WeatherPhenomenon.CLOUDY;
            }
            case 8:
            {
                return WeatherPhenomenon.DREARY;
            }
            // Codes 12 to 18 and 39 to 42 fall into four groups. 18 is rain and 12 is showers. 13,
            // 14, 39 and 40 are scattered showers. 15 to 17, 41 and 42 are thunderstorms.
            case 18: {
                return WeatherPhenomenon.RAIN;
            }
            case 12:
            {
                return WeatherPhenomenon.SHOWERS;
            }
            case 13:
            case 39:
            case 14:
            case 40: {
                return WeatherPhenomenon.SCATTERED_SHOWER;
            }
            case 15:
            case 41:
            case 16:
            case 42:
            case 17: {
                return WeatherPhenomenon.THUNDERSTORMS;
            }
            case 10:
            case 22: {
                return WeatherPhenomenon.SNOW;
            }
            case 23:
            case 44:
            {
                return WeatherPhenomenon.SNOW_SHOWERS;
            }
            case 27:
            case 28:
            case 29: {
                return WeatherPhenomenon.RAIN_WITH_SNOW;
            }
            case 25:
            {
                return WeatherPhenomenon.ICE_NEEDLE;
            }
            case 26: {
                return WeatherPhenomenon.FREEZING_RAIN;
            }
            // Five codes, 9, 19, 20, 21 and 43, all become FLURRIES.
            case 9:
            case 43:
            case 19:
            case 20:
            case 21:
            {
                return WeatherPhenomenon.FLURRIES;
            }
            case 31:
            {
                return WeatherPhenomenon.HEAVY_SNOW;
            }
            case 32:
            {
                return WeatherPhenomenon.WINDY;
            }
            case 24: {
                return WeatherPhenomenon.ICE_GRAIN;
            }
            case 11: {
                return WeatherPhenomenon.FOGGY;
            }
        }
        return null;
    }

    /**
     * Tests codes in the order written and returns the first match; 19 and 37 both give
     * RAIN_WITH_SNOW, and any unlisted code, such as 4, gives NONE, not null.
     */
    public static WeatherPhenomenon weatherCode(Integer weatherCode) {
        // Each == against an int literal unboxes the Integer, so a null argument throws
        // NullPointerException at this first test.
        if (weatherCode == 1 || weatherCode == 2 || weatherCode == 3) {
            return LIGHT_RAIN;
        } else if (weatherCode == 29) {
            return FLURRIES;
        } else if (weatherCode == 19) {
            return RAIN_WITH_SNOW;
        } else if (weatherCode == 26 || weatherCode == 27) {
            return MID_SNOW;
        } else if (weatherCode == 37) {
            return RAIN_WITH_SNOW;
        } else if (weatherCode == 17 || weatherCode == 20) {
            return MIXED_RAIN_AND_HAIL;
        } else if (weatherCode == 25) {
            return MID_RAIN;
        } else if (weatherCode == 38) {
            return FOGGY;
        } else if (weatherCode == 54 || weatherCode == 55) {
            return SUNNY;
        } else if (weatherCode == 58 || weatherCode == 56 || weatherCode == 50) {
            return CLOUDY;
        } else if (weatherCode == 59 || weatherCode == 60) {
            return DREARY;
        } else if (weatherCode == 33) {
            return HEAVY_SNOW;
        }
        return WeatherPhenomenon.NONE;
    }


    /**
     * Covers every code from 1 to 44 with a coarser result set than huafengCode. For example, 32
     * gives DREARY here but WINDY there, and 24 gives MIXED_RAIN_AND_HAIL here but ICE_GRAIN
     * there.
     */
    public static WeatherPhenomenon i5CodeToOppo(Integer i5Code) {
        switch (i5Code) {
            case 1:
            case 2:
            case 3:
            case 30:
            case 33:
            case 34:
                return SUNNY;
            case 4:
            case 5:
            case 6:
            case 7:
            case 35:
            case 36:
            case 37:
            case 38:
                return CLOUDY;
            case 8:
            case 32:
                return DREARY;
            case 9:
            case 19:
            case 20:
            case 21:
            case 43:
                return FLURRIES;
            case 10:
            case 22:
            case 23:
            case 44:
                return MID_SNOW;
            case 31:
                return HEAVY_SNOW;
            case 11:
                return FOGGY;
            case 12:
            case 13:
            case 14:
            case 18:
            case 39:
            case 40:
                return LIGHT_RAIN;
            case 15:
            case 16:
            case 17:
            case 41:
            case 42:
                return MID_RAIN;
            case 24:
            case 26:
                return MIXED_RAIN_AND_HAIL;
            case 25:
            case 27:
            case 28:
            case 29:
                return RAIN_WITH_SNOW;
            // Codes outside 1 to 44, such as 0 or 45, give NONE rather than null.
            default:
                return NONE;
        }
    }
}
