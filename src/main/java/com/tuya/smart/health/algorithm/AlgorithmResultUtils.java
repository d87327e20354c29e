/*
 * Turns one stored scale reading plus the user's sex, height and birthday into a ScaleDetailData.
 * BMI is computed first and then fed, with the other values, into an NCNN model. The model's
 * output array supplies fat rate, water, muscle, protein, bone, metabolism and body age. Readings
 * without a positive fat value or without impedance get only the weight-based fields.
 */
package com.tuya.smart.health.algorithm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.health.algorithm.bean.ScaleDetailData;
import com.tuya.smart.health.bean.scale.ScaleTrendData;
import com.tuya.smart.health.bean.user.UserInfo;
import com.tuya.smart.health.utils.TimeUtils;
import com.tuya.smart.tyncnnlibrary.NCNNApi;

public class AlgorithmResultUtils {

    /**
     * Computes lean mass in float arithmetic: weight 70 and fat 20 give 70 - 14 = "56.0".
     */
    public static String getBodyFatLBM(float weight, float bodyFat) {
        return String.valueOf(weight - (bodyFat * weight / 100));
    }

    public static String getBodyFatBMI(float weight, float height) {
        return AlgorithmUtils.getBodyFatBMI(weight, height);
    }

    /**
     * Initialises the model, runs one forward pass and destroys it again on every call. init must
     * precede forward.
     */
    public static float[] getAlgorithmResult(float[] param) {
        NCNNApi.init();
        float[] result = NCNNApi.forward(param);
        NCNNApi.destroy();
        return result;
    }

    public static ScaleDetailData getItemAlgorithmResult(UserInfo userInfo, ScaleTrendData data) {
        int sex = userInfo.sex;
        float weight = data.weight;
        float imp = data.body_r;
        float height = userInfo.height;
        int age = TimeUtils.getAgeByBirthday(userInfo.birthday);

        // A reading with neither weight nor impedance yields an empty result.
        if (weight == 0 && imp == 0) {
            L.e("health_data_center", "data is null: " + JSONObject.toJSONString(data));
            return new ScaleDetailData();
        }
        String bmi = getBodyFatBMI(weight, height);

        // Stays all zeros when the model is skipped, which happens when bmi is null because weight
        // or height is zero. fat then stays 0, and the method returns at the fat/impedance check.
        float[] result = new float[7];

        float fat = 0;
        if (null != bmi) {
            if (bmi.length() > 0) {
                // Model input order is sex, height, weight, BMI, impedance, age. Output index 0 is
                // the fat rate, which is used only when positive.
                result = getAlgorithmResult(new float[]{sex, height, weight, Float.parseFloat(bmi), imp, age});
                if (result[0] > 0) {
                    fat = result[0];
                }
            }
        }

        ScaleDetailData tmpData = new ScaleDetailData();
        tmpData.setWeight(weight);
        tmpData.setHeight(height);
        tmpData.setTime(data.gmt_create);

        tmpData.setBmi(bmi);
        tmpData.setStandardWeight(height, sex);

        tmpData.setWeightControl(tmpData.standardWeight, weight);
        tmpData.setHeart(data.heart);

        // Without a positive fat rate or with zero impedance, only weight, height, time, BMI,
        // standard weight, weight control and heart rate are set.
        if (fat == 0 || imp == 0) return tmpData;

        tmpData.setFat(fat);
        // 去脂体重
        String lbm = getBodyFatLBM(weight, fat);

        tmpData.setImp(imp);

        // Output indexes 1 to 6 map to water, muscle, protein, bones, metabolism and body age.
        if (!TextUtils.isEmpty(bmi)) {
            tmpData.setWater(String.valueOf(result[1]));
            tmpData.setMuscle(String.valueOf(result[2]), lbm, String.valueOf(result[4]));
            tmpData.setProtein(String.valueOf(result[3]));
            tmpData.setBones(String.valueOf(result[4]));
            tmpData.setMetabolism(result[5], weight, tmpData.fat);
            tmpData.setBodyAge(String.valueOf(result[6]));
        }
        tmpData.setVisceralFat(age, imp, sex, bmi);
        tmpData.setBodyScore(bmi, tmpData.fat);

        int type = RangeUtils.getBodyType(sex, bmi, tmpData.fat);
        tmpData.setBodyType(type);

        tmpData.setHeight_m(height / 100);
        tmpData.setFfm(weight, tmpData.fat);
        tmpData.setFatMass(weight, tmpData.fat);
        tmpData.setBodyFatIndex(sex, tmpData.fat);
        tmpData.setFatLevel(bmi);

        return tmpData;
    }

}
