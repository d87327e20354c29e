/*
 * Body composition formulas over BigDecimal, each returning a decimal string. Most round to one
 * decimal place, clamp into a fixed range through AlgorithmUtils.getBoundaryValue, and return null
 * for empty input or a non-positive result. getVisceralFatGrade, getStandardWeight and
 * getBodyScore apply sex- or age-dependent linear formulas. getRfVisceralFat replaces values below
 * 1 for one product id with a random value from 1.0 to 1.9.
 */
package com.tuya.smart.health.algorithm;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;

public class BodyFatAlgorithm {

    /**
     * 脂肪重量 = 体重 * 脂肪率 / 100, 为负时返回空串
     */
    public static String getFatMass(float weight, String fatRate) {
        // new BigDecimal(float) keeps the float's exact binary value, and dividing at two decimals
        // rounds it away. Weight 60 and rate "20" give "12.00". A null or non-numeric fatRate
        // throws.
        BigDecimal fats = new BigDecimal(weight).multiply(new BigDecimal(fatRate))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);

        String fat = fats.toString();
        if (Float.parseFloat(fat) < 0.0f) {
            fat = "";
        }
        return fat;
    }

    /**
     * 体重控制计算结果
     */
    public static String getWeightControl(String standardWeight, float weight) {
        if (TextUtils.isEmpty(standardWeight)) {
            return null;
        } else {
            // Weight minus standard weight, without rounding, so a weight like 70.3f carries its
            // full binary expansion into the string. Weight 70 and "66.5" give "3.5".
            return  new BigDecimal(weight).subtract(new BigDecimal(standardWeight)).toString();
        }
    }

    /**
     * 标准体重
     */
    public static String getStandardWeight(float height, int sex) {
        // Only sex 1 with height over 80 and sex 2 with height over 70 are computed. Height 175
        // for sex 1 gives (175 - 80) * 0.7 = 66.5; any other sex code gives null.
        if (sex == 1 && height > 80) {
            // 男性
            return new BigDecimal(height).subtract(BigDecimal.valueOf(80))
                    .multiply(BigDecimal.valueOf(0.7)).toString();
        } else if (sex == 2 && height > 70) {
            // 女性
            return new BigDecimal(height).subtract(BigDecimal.valueOf(70))
                    .multiply(BigDecimal.valueOf(0.6)).toString();
        }
        return null;
    }

    /**
     * 体脂指数
     */
    public static String getBodyFatIndex(int sex, String fatRate) {
        double fat = Double.parseDouble(fatRate);
        // The branches compare fatRate as a percentage, but the formulas use it as a fraction at
        // two decimals, so 15 becomes 0.15. A non-numeric fatRate throws.
        BigDecimal rateBigDecimal = new BigDecimal(fatRate).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal bigDecimal = null;

        // Example for sex 1 with rate "15": 0.15 * 10 + 2 gives "3.5". For sex 2 with the same
        // rate: (0.15 * 20 + 5) / 3 = 8.00 / 3, which rounds to "2.7".
        if (sex == 1) {
            // 男性
            if (5 >= fat) {
                // 脂肪率≤5时，脂肪指数等于脂肪率乘以40
                bigDecimal = rateBigDecimal
                        .multiply(BigDecimal.valueOf(40));
            } else if (5 < fat && fat < 10) {
                // 脂肪率大于5小于10时，
                // 脂肪指数等于脂肪率乘以20+1。
                bigDecimal = rateBigDecimal
                        .multiply(BigDecimal.valueOf(20))
                        .add(new BigDecimal(1));
            } else if (10 <= fat && fat < 20) {
                // 脂肪率≥10小于20时，
                // 脂肪指数等于脂肪率乘以10+2。
                bigDecimal = rateBigDecimal
                        .multiply(BigDecimal.valueOf(10))
                        .add(new BigDecimal(2));
            } else if (20 <= fat && fat < 25) {
                // 脂肪率≥20小于25时，
                // 脂肪指数等于脂肪率乘以20。
                bigDecimal = rateBigDecimal.
                        multiply(BigDecimal.valueOf(20));
            } else if (25 <= fat && fat < 35) {
                // 脂肪率≥25小于35时，
                // 脂肪指数等于脂肪率乘以10+2.5。
                bigDecimal = rateBigDecimal
                        .multiply(BigDecimal.valueOf(10))
                        .add(new BigDecimal("2.5"));
            } else if (35 <= fat && fat < 45) {
                // 脂肪率≥35小于45时，
                // 脂肪指数等于脂肪率乘以10+2.5。
                bigDecimal = rateBigDecimal
                        .multiply(BigDecimal.valueOf(10))
                        .add(new BigDecimal("2.5"));
            } else if (45 <= fat) {
                // 脂肪率≥45时，
                // 脂肪指数等于[140*脂肪率]/9。
                bigDecimal = rateBigDecimal
                        .multiply(BigDecimal.valueOf(140))
                        .divide(new BigDecimal(9), 1, RoundingMode.HALF_UP);
            }
        } else if (sex == 2) {
            // 女性
            if (5 >= fat) {
                // 脂肪率≤5时，脂肪指数等于脂肪率乘以40
                bigDecimal = rateBigDecimal
                        .multiply(BigDecimal.valueOf(40));
            } else if (5 < fat && fat < 20) {
                // 脂肪率大于5小于20时，脂肪指数公式为[20*脂肪率+5]/3。
                bigDecimal = rateBigDecimal
                        .multiply(BigDecimal.valueOf(20))
                        .add(new BigDecimal(5))
                        .divide(new BigDecimal(3), 1, RoundingMode.HALF_UP);
            } else if (20 <= fat && fat < 35) {
                // 脂肪率≥20小于35时，脂肪指数公式为[20*脂肪率+5]/3。
                bigDecimal = rateBigDecimal
                        .multiply(BigDecimal.valueOf(20))
                        .add(new BigDecimal(5))
                        .divide(new BigDecimal(3), 1, RoundingMode.HALF_UP);
            } else if (35 <= fat && fat < 40) {
                // 脂肪率≥35小于40时，脂肪指数公式为20*脂肪率-3。
                bigDecimal = rateBigDecimal
                        .multiply(BigDecimal.valueOf(20))
                        .subtract(new BigDecimal(3));
            } else if (40 <= fat && fat < 45) {
                // 脂肪率≥40小于45时，脂肪指数公式为20*脂肪率-3。
                bigDecimal = rateBigDecimal
                        .multiply(BigDecimal.valueOf(20))
                        .subtract(new BigDecimal(3));
            } else if (45 <= fat && fat < 50) {
                // 脂肪率≥45小于50时，脂肪指数公式为20*脂肪率-3。
                bigDecimal = rateBigDecimal
                        .multiply(BigDecimal.valueOf(20))
                        .subtract(new BigDecimal(3));
            } else if (50 <= fat) {
                // 脂肪率≥50时，脂肪指数公式为14*脂肪率。
                bigDecimal = rateBigDecimal
                        .multiply(BigDecimal.valueOf(14));
            }
        }

        // Any sex other than 1 or 2 leaves bigDecimal null and returns null. Non-null results
        // always carry one decimal place.
        if (null != bigDecimal) {
            return bigDecimal.setScale(1, RoundingMode.HALF_UP).toString();
        }
        return null;
    }

    public static String getBodyFat(String fatRate, Boolean isMale) {
        if (TextUtils.isEmpty(fatRate)) return null;
        // Rounded to one decimal, then clamped to 5 through 70: "72.34" becomes "72.3" and then
        // "70".
        String fat = new BigDecimal(fatRate).setScale(1, RoundingMode.HALF_UP).toString();
        return AlgorithmUtils.getBoundaryValue(fat, "5", "70");
    }

    // 0消瘦、1标准、2超重、3肥胖、4胖
    public static String getBodyShape(String bmi) {
        // Empty BMI gives "-1". Each upper bound is exclusive, so exactly 18.5 maps to 1 and 24.0
        // to 2; "22.9" gives "1".
        if (TextUtils.isEmpty(bmi)) {
            return "-1";
        }
        double bmiDouble = Double.parseDouble(bmi);
        int status;
        if (bmiDouble < 18.5) {
            // 偏瘦
            status = 0;
        } else if (bmiDouble < 24.0) {
            // 标准
            status = 1;
        } else if (bmiDouble < 28.0) {
            // 超重
            status = 2;
        } else if (bmiDouble < 32.0) {
            // 肥胖
            status = 3;
        } else {
            // 胖
            status = 4;
        }
        return String.valueOf(status);
    }

    /**
     * 去脂体重   体重-脂肪重量
     */
    public static String getWeightWithoutFat(float weight, String fatRate) {
        // Fat mass is rounded to two decimals before subtraction, and lean mass to one. Weight 70
        // and rate "20" give 14.00 and "56.0". A zero or negative result, as for rate "100", gives
        // null.
        if (TextUtils.isEmpty(fatRate) || weight == 0) {
            return null;
        }

        BigDecimal fatBigDecimal = new BigDecimal(weight).multiply(new BigDecimal(fatRate))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal bigDecimal = new BigDecimal(weight).subtract(new BigDecimal(fatBigDecimal.toString()))
                .setScale(1, RoundingMode.HALF_UP);

        if (Double.parseDouble(bigDecimal.toString()) > 0) {
            return bigDecimal.toString();
        }

        return null;
    }

    // 核算结果水分, 以及取值范围 (20, 70)
    public static String getWaterRate(String rate) {
        if (TextUtils.isEmpty(rate)) {
            return null;
        }
        // Rounded to one decimal, then clamped, so out-of-range rates return the nearest bound.
        String value = new BigDecimal(rate).setScale(1, RoundingMode.HALF_UP).toString();
        return AlgorithmUtils.getBoundaryValue(value, "20", "70");
    }

    // 核算结果肌肉量
    public static String getMuscleVolume(String musclePercent, String weight, String fatWeight) {
        if (TextUtils.isEmpty(musclePercent)) {
            return null;
        }

        // 肌肉量最小17最大62
        String value = new BigDecimal(musclePercent).setScale(1, RoundingMode.HALF_UP).toString();
        // Clamped first, then capped at weight minus fatWeight when both are given, so the cap can
        // go below the floor of 17. Inputs "50.26", "70" and "20" give 50.3, which is capped to
        // "50.0".
        String muscleValue = AlgorithmUtils.getBoundaryValue(value, "17", "62");

        if (!TextUtils.isEmpty(weight) && !TextUtils.isEmpty(fatWeight)) {
            // 去脂体重
            BigDecimal withoutFat = new BigDecimal(weight).subtract(new BigDecimal(fatWeight));
            // 肌肉量不应大于去脂体重
            BigDecimal muscle = new BigDecimal(muscleValue);
            muscleValue = muscle.min(withoutFat).setScale(1, RoundingMode.HALF_UP).toString();
        }

        // A cap of zero or less, which happens when fatWeight is at or above weight, returns null.
        if (Double.parseDouble(muscleValue) > 0) {
            return muscleValue;
        } else {
            return null;
        }
    }

    // 基础代谢
    public static String getBasalMetabolism(float weight, String age) {
        if (weight == 0 || TextUtils.isEmpty(age)) {
            return null;
        }

        // Weight 60 and age "30" give 1 - 0.30 = 0.70, then 21.6 * 60 * 0.70 = 907.2. Adding 370
        // gives 1277.2, which is inside the 900 to 2500 clamp.
        BigDecimal agePercent = new BigDecimal(1).subtract(new BigDecimal("0.01").multiply(new BigDecimal(age)));
        BigDecimal bigDecimal = new BigDecimal(370).add(new BigDecimal("21.6")
                .multiply(new BigDecimal(weight))
                .multiply(agePercent)).setScale(1, RoundingMode.HALF_UP);
        String bmr = bigDecimal.toString();

        // 基础代谢最小900最大2500
        return AlgorithmUtils.getBoundaryValue(bmr,"900","2500");
    }

    // 内脏脂肪等级
    public static String getVisceralFatGrade(int age, float imp, int sex, String weight) {
        // Only ages 18 and up with a non-zero sex code and a non-zero impedance up to 5000 get a
        // grade. The weight string fills the first coefficient term of the formulas below.
        if (sex == 0 || age < 18 || imp == 0 || TextUtils.isEmpty(weight) || imp > 5000) {
            return null;
        }

        // 男性内脏脂肪 = (0.55 * BMI) + (0.007 * 电阻) + (0.15 * 年龄) - 15
        // 女性内脏脂肪 = (0.43 * BMI) + (0.0055 * 电阻) + (0.05 * 年龄) - 11

        String grade = null;
        if (sex == 1) {
            // Each term is rounded to two decimals before summing. Weight "22.9", imp 500 and age
            // 30 give 12.60 + 3.50 + 4.50 - 15 = "5.6".
            String bmiBigDecimal = new BigDecimal(String.valueOf(0.55)).multiply(new BigDecimal(weight))
                    .setScale(2, RoundingMode.HALF_UP).toString();
            String impBigDecimal = new BigDecimal(String.valueOf(0.007)).multiply(new BigDecimal(imp))
                    .setScale(2, RoundingMode.HALF_UP).toString();
            String ageBigDecimal = new BigDecimal(String.valueOf(0.15)).multiply(new BigDecimal(age))
                    .setScale(2, RoundingMode.HALF_UP).toString();
            grade = new BigDecimal(bmiBigDecimal).add(new BigDecimal(impBigDecimal))
                    .add(new BigDecimal(ageBigDecimal)).subtract(new BigDecimal(15)).setScale(1, RoundingMode.HALF_UP).toString();
        } else if (sex == 2) {
            String bmiBigDecimal = new BigDecimal(String.valueOf(0.43)).multiply(new BigDecimal(weight))
                    .setScale(2, RoundingMode.HALF_UP).toString();
            String impBigDecimal = new BigDecimal(String.valueOf(0.0055)).multiply(new BigDecimal(imp))
                    .setScale(2, RoundingMode.HALF_UP).toString();
            String ageBigDecimal = new BigDecimal(String.valueOf(0.05)).multiply(new BigDecimal(age))
                    .setScale(2, RoundingMode.HALF_UP).toString();
            grade = new BigDecimal(bmiBigDecimal).add(new BigDecimal(impBigDecimal))
                    .add(new BigDecimal(ageBigDecimal)).subtract(new BigDecimal(11)).setScale(1, RoundingMode.HALF_UP).toString();
        }
        // 内脏脂肪最小1最大30
        grade = AlgorithmUtils.getBoundaryValue(grade, "1", "30");
        if (Double.parseDouble(grade) > 0) {
            return grade;
        } else {
            return null;
        }
    }

    // rs9dizfg 产品的值小于1时, 取 1.x 的随机值
    public static String getRfVisceralFat(String value, String productId) {
        // Any other product id returns value untouched. For the listed id, value must parse as a
        // number.
        if (!"rs9dizfg".equals(productId)) {
            return value;
        }
        if (Double.parseDouble(value) < 1) {
            // 小数点后一位随机
            return getRandomValue(1);
        } else {
            return value;
        }
    }

    // 蛋白质 核算值 (最小5，最大24)
    public static String getProtein(String gram) {
        if (TextUtils.isEmpty(gram)) {
            return null;
        }
        // Rounded to one decimal and clamped, so "30.04" returns "24".
        String value = new BigDecimal(gram).setScale(1, RoundingMode.HALF_UP).toString();
        value = AlgorithmUtils.getBoundaryValue(value, "5", "24");

        if (Double.parseDouble(value) > 0) {
            return value;
        } else {
            return null;
        }
    }

    // 骨盐 核算值 (1.3-5.7)
    public static String getBoneSalt(String gram) {
        if (TextUtils.isEmpty(gram)) {
            return null;
        }
        // Same steps as getProtein with bounds 1.3 and 5.7: "0.94" rounds to "0.9" and returns
        // "1.3".
        String value = new BigDecimal(gram).setScale(1, RoundingMode.HALF_UP).toString();
        value = AlgorithmUtils.getBoundaryValue(value, "1.3", "5.7");

        if (Double.parseDouble(value) > 0) {
            return value;
        } else {
            return null;
        }
    }

    // 身体年龄 (18-76)
    public static String getBodyAge(String year) {
        if (TextUtils.isEmpty(year)) {
            return null;
        }
        // Rounded to whole years before clamping: "17.6" becomes "18", and "80" returns "76".
        String value = new BigDecimal(year).setScale(0, RoundingMode.HALF_UP).toString();
        return AlgorithmUtils.getBoundaryValue(value, "18", "76");
    }

    // 身体得分
    public static String getBodyScore(String bmi, String rate) {
        if (TextUtils.isEmpty(bmi) || TextUtils.isEmpty(rate)) {
            return null;
        }
        // 身体得分=100—2*（BMI-22）绝对值—0.5*（体脂率—10）绝对值
        String bmiCount = new BigDecimal(bmi).subtract(new BigDecimal(22)).abs().toString();
        String rateCount = new BigDecimal(rate).subtract(new BigDecimal(10)).abs().toString();
        // The floor of 50 is applied through max, which returns the unscaled 50, so a low score
        // reads "50", not "50.0". BMI "40" and rate "45" give 100 - 36 - 17.5 = 46.5, which is
        // raised to "50". BMI "22.9" and rate "20" give "93.2".
        String score = new BigDecimal(100).subtract(new BigDecimal(bmiCount).multiply(new BigDecimal(2)))
                .subtract(new BigDecimal(rateCount).multiply(new BigDecimal(String.valueOf(0.5))))
                .setScale(1, RoundingMode.HALF_UP).max(BigDecimal.valueOf(50)).toString();
        if (Double.parseDouble(score) > 0) {
            return score;
        } else {
            return null;
        }
    }

    private static String getRandomValue(int decimal) {
        // Builds "<decimal>.<d>" with d from 0 to 9, so getRfVisceralFat returns "1.0" to "1.9".
        SecureRandom rand = new SecureRandom();
        int decValue = rand.nextInt(10);
        return decimal + "." + decValue;
    }

}
