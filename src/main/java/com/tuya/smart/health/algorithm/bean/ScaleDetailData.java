/*
 * Holds one scale measurement as display strings. Setters either turn raw readings into text or
 * pass them to BodyFatAlgorithm. No setter reads another field. Derived values such as fat mass,
 * fat-free mass, body score and standard weight take their inputs as arguments, so whether the
 * fields agree depends on what the caller passes in. Every field is public, so code can also
 * assign a field directly and skip the conversion its setter would do.
 */
package com.tuya.smart.health.algorithm.bean;

import android.text.TextUtils;

import com.tuya.smart.health.algorithm.BodyFatAlgorithm;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ScaleDetailData {
    /**
     * 上报时间毫秒
     */
    public long time;
    /**
     * 身高
     */
    public String height;
    /**
     * 体重
     */
    public String weight;
    /**
     * 脏器脂肪等级
     */
    public String fatLevel;
    /**
     * 宏量营养素-蛋白质
     */
    public String protein;
    /**
     * 水分
     */
    public String water;
    /**
     * 标准体重
     */
    public String standardWeight;
    /**
     * 脏器脂肪
     */
    public String visceralFat;
    /**
     * 体重控制
     */
    public String weightControl;
    /**
     * 心率
     */
    public String heart;
    /**
     * 阻抗 Ω
     */
    public String imp;
    /**
     * 身高(M)
     */
    public String height_m;
    /**
     * BMI
     */
    public String bmi;
    /**
     * 体脂率
     */
    public String fat;
    /**
     * 基础代谢
     */
    public String metabolism;
    /**
     * 脂肪重量
     */
    public String fatMass;
    /**
     * 去脂体重
     */
    public String ffm;
    /**
     * 肌肉
     */
    public String muscle;
    /**
     * 骨盐重量
     */
    public String bones;
    /**
     * 身体评分
     */
    public String bodyScore;
    /**
     * 身体年龄
     */
    public String bodyAge;
    /**
     * 体脂收益计划
     */
    public String bodyFatIndex;
    /**
     * 身体类型
     */
    public String bodyType;

    public void setHeart(double heart) {
        // A heart rate of exactly zero is stored as an empty string, not "0".
        if (heart == 0) {
            this.heart = "";
        } else {
            // new BigDecimal(double) keeps the exact binary value, and HALF_UP then rounds it to a
            // whole number: 72.5 becomes "73". A small value such as 0.4 rounds to "0", and the
            // next check blanks it.
            String h = new BigDecimal(heart).setScale(0, RoundingMode.HALF_UP).toString();
            if (TextUtils.equals(h, "0")) {
                h = "";
            }
            this.heart = h;
        }
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setHeight(float height) {
        // String.valueOf(float) always adds a fraction, so 170f is stored as "170.0". The same
        // applies to weight, height_m and imp.
        this.height = String.valueOf(height);
    }

    public void setWeight(float weight) {
        this.weight = String.valueOf(weight);
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public void setBodyAge(String bodyAge) {
        this.bodyAge = BodyFatAlgorithm.getBodyAge(bodyAge);
    }

    /**
     * The index is worked out from sex and age only. No fat or weight value is passed in.
     */
    public void setBodyFatIndex(int sex, String age) {
        this.bodyFatIndex = BodyFatAlgorithm.getBodyFatIndex(sex, age);
    }

    /**
     * Stores an int, such as the 0–8 index RangeUtils.getBodyType returns, as decimal text.
     */
    public void setBodyType(int bodyType) {
        this.bodyType = String.valueOf(bodyType);
    }

    /**
     * The score uses the bmi passed here, not the bmi field of this object.
     */
    public void setBodyScore(String bodyScore, String bmi) {
        this.bodyScore = BodyFatAlgorithm.getBodyScore(bodyScore, bmi);
    }

    public void setBones(String bones) {
        this.bones = BodyFatAlgorithm.getBoneSalt(bones);
    }

    public void setFatLevel(String fatLevel) {
        this.fatLevel = BodyFatAlgorithm.getBodyShape(fatLevel);
    }

    /**
     * The float is turned into text before BodyFatAlgorithm.getBodyFat sees it, so 23.5f arrives
     * as "23.5".
     */
    public void setFat(float fat) {
        //体脂率就是脂肪质量与总质量之比乘以百分之百。
        this.fat = BodyFatAlgorithm.getBodyFat(String.valueOf(fat), false);
    }

    /**
     * The fat string comes from the caller, not from this.fat. Pass the same value to setFfm so
     * fat mass and fat-free mass agree.
     */
    public void setFatMass(float weight, String fat) {
        this.fatMass = BodyFatAlgorithm.getFatMass(weight, fat);
    }

    public void setFfm(float weight, String fat) {
        this.ffm = BodyFatAlgorithm.getWeightWithoutFat(weight, fat);
    }

    public void setHeight_m(float height_m) {
        this.height_m = String.valueOf(height_m);
    }

    public void setImp(float imp) {
        this.imp = String.valueOf(imp);
    }

    public void setMetabolism(float metabolism, float age, String sex) {
        // A negative reading is replaced by an estimate from age and sex. Zero or a positive
        // reading is kept as given, so 1500f is stored as "1500.0".
        if (metabolism < 0) {
            this.metabolism = BodyFatAlgorithm.getBasalMetabolism(age, sex);
        } else {
            this.metabolism = String.valueOf(metabolism);
        }
    }

    public void setMuscle(String sex, String age, String height) {
        // Muscle is worked out from sex, age and height alone. No weight or impedance goes in.
        this.muscle = BodyFatAlgorithm.getMuscleVolume(sex, age, height);
    }

    public void setProtein(String protein) {
        this.protein = BodyFatAlgorithm.getProtein(protein);
    }

    /**
     * The standard weight depends on height and age only, not on the measured weight.
     */
    public void setStandardWeight(float height, int age) {
        this.standardWeight = BodyFatAlgorithm.getStandardWeight(height, age);
    }

    public void setVisceralFat(int sex, float weight, int age, String height) {
        // The grade is computed from sex, weight, age and height. No fat or impedance reading is
        // used.
        this.visceralFat = BodyFatAlgorithm.getVisceralFatGrade(sex, weight, age, height);
    }

    public void setWater(String water) {
        this.water = BodyFatAlgorithm.getWaterRate(water);
    }

    public void setWeightControl(String weight, float height) {
        // Weight arrives as text while height is a float, so the caller must pass matching units.
        this.weightControl = BodyFatAlgorithm.getWeightControl(weight, height);
    }
}
