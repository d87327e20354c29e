/*
 * Builds the body fat scale card from a view binding instead of being a View itself, and
 * getRootView() hands the inflated root to the caller. The binding is inflated only for an
 * Activity context, so bindDemoData() and bindData() need one. bindDemoData() fills the card with
 * three fixed sample weigh-ins, while bindData() shows either the empty state or the first entry
 * of the weight list, the chart and the user's avatar loaded with Glide.
 */
package com.lanmenix.link.home.health.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lanmenix.databinding.ScaleCardContianerBinding;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.home.health.views.bodyfastscale.BodyFatScaleCardData;
import com.lanmenix.link.home.health.views.bodyfastscale.WeightInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * desc:体脂秤卡片
 */
public class BodyFatScaleCardView {
    private ScaleCardContianerBinding binding;

    private Context context;

    public BodyFatScaleCardView(Context context) {
        if (context instanceof Activity) {
            binding = ScaleCardContianerBinding.inflate(((Activity) context).getLayoutInflater());
        }
        this.context = context;
    }

    /**
     * Null when the constructor got a non-Activity context.
     */
    public View getRootView(){
        if (binding != null) {
            return binding.getRoot();
        }
        return null;
    }


    /**
     * 显示示例数据
     */
    public void bindDemoData() {
        binding.hasDataLayout.setVisibility(View.VISIBLE);
        binding.noDataText.setVisibility(View.GONE);
        binding.noDataLayout.setVisibility(View.GONE);

        List<WeightInfo> weightInfoList = new ArrayList<>();
        WeightInfo weightInfo1 = new WeightInfo();
        weightInfo1.setWeight(55.2f);
        weightInfo1.setMeasurementDate(1630080000000l);
        weightInfo1.setBodyFat(0.18f);
        WeightInfo weightInfo2 = new WeightInfo();
        weightInfo2.setWeight(55.2f);
        weightInfo2.setMeasurementDate(1629993600000l);
        weightInfo2.setBodyFat(0.18f);
        WeightInfo weightInfo3 = new WeightInfo();
        weightInfo3.setWeight(54.9f);
        weightInfo3.setMeasurementDate(1629907200000l);
        weightInfo3.setBodyFat(0.18f);
        weightInfoList.add(weightInfo1);
        weightInfoList.add(weightInfo2);
        weightInfoList.add(weightInfo3);

        binding.bodyFatChart.setData(weightInfoList);
        Date date = new Date(1661616000000l);
        binding.spTimeText.setText(DateUtil.formatDateMedium(date));
        showWeight(weightInfo1);
        // The float product is widened to double and rounded half-up to two places, so a body fat
        // of 0.18 shows as "18.00%".
        BigDecimal bigDecimal = new BigDecimal(weightInfo1.getBodyFat() * 100);
        String value = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
        binding.bodyFatText.setText(value);
        binding.bodyFatText.setVisibility(View.VISIBLE);
        binding.userNameText.setVisibility(View.GONE);
        binding.userHeaderImage.setVisibility(View.GONE);
    }

    private void showWeight(WeightInfo weightinfo) {
        String unit = "kg";
        // Unit code 3 is shown as pounds; every other code falls back to kilograms.
        if (weightinfo.getUnit() == 3) {
            unit = "lb";
        }
        binding.weightText.setText(StringUtil.formatNumber(weightinfo.getWeight(), 2) + unit);
    }

    public void bindData(BodyFatScaleCardData cardData) {
        // Sample data is treated like an empty list, so it shows the empty state rather than its
        // values.
        if (cardData == null || cardData.getWeightList().size() == 0 || cardData.isSampleData()) {
            binding.spTimeText.setText(DateUtil.formatDateMedium(new Date()));
            binding.noDataText.setVisibility(View.VISIBLE);
            binding.bodyFatChart.setVisibility(View.GONE);
            binding.userNameText.setVisibility(View.GONE);
            binding.userHeaderImage.setVisibility(View.GONE);
            binding.noDataLayout.setVisibility(View.VISIBLE);
            binding.weightText.setText("--");
            binding.bodyFatText.setText("--");
        } else {
            binding.hasDataLayout.setVisibility(View.VISIBLE);
            binding.noDataText.setVisibility(View.GONE);
            binding.noDataLayout.setVisibility(View.GONE);
            binding.userNameText.setText(cardData.getUserName());
            String headImage = cardData.getHeadImg();
            // Only the first list entry drives the date, weight and body fat text; the whole list
            // goes to the chart.
            WeightInfo weightInfo = cardData.getWeightList().get(0);
            Date date = new Date(weightInfo.getMeasurementDate());
            binding.spTimeText.setText(DateUtil.formatDateMedium(date));
            showWeight(weightInfo);
            // Unlike the demo this is not rounded, so the text is the float's own string form; a
            // body fat of 0 hides the label.
            binding.bodyFatText.setText(weightInfo.getBodyFat() * 100 + "%");
            binding.bodyFatText.setVisibility(weightInfo.getBodyFat() != 0 ? View.VISIBLE : View.GONE);
            binding.bodyFatChart.setVisibility(View.VISIBLE);
            binding.userHeaderImage.setVisibility(View.VISIBLE);
            binding.userNameText.setVisibility(View.VISIBLE);
            binding.bodyFatChart.setData(cardData.getWeightList());
            if (isBase64Image(headImage)) {
                // Only the part after the first comma, the Base64 payload, is decoded; any other
                // value goes to Glide as given.
                byte[] imageDecode = Base64.decode(headImage.split(",")[1], Base64.DEFAULT);
                Glide.with(context).load(imageDecode).into(binding.userHeaderImage);
            } else {
                Glide.with(context).load(cardData.getHeadImg()).into(binding.userHeaderImage);
            }
        }
    }

    /**
     * True only for a non-empty value starting with one of three data-URL prefixes; other types
     * such as a jpeg prefix fall through to the plain Glide load.
     */
    private boolean isBase64Image(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("data:image/png;base64,") ||
                url.startsWith("data:image/*;base64,") ||
                url.startsWith("data:image/jpg;base64,"));
    }
}
