/*
 * Builds the legend rows shown for aerobic effect and VO2 max, maps raw readings to levels 0 to 5,
 * and looks up the text for a level. The aerobic effect thresholds in aerobicEffectToLevel match
 * the ranges in createAerobicEffectLevelsFromOne, and the VO2 max thresholds in vo2MaxToLevel
 * match the ranges in createVo2MaxLevels. Each legend row holds a range text, a localized title
 * and a color resource id. The two label lookups take the same level number but read different
 * string sets.
 */
package com.lanmenix.link.location.utils;

import android.content.Context;

import com.lanmenix.link.location.R;
import com.lanmenix.link.location.widgets.LevelLayout;

import java.util.ArrayList;
import java.util.List;

public class LevelLayoutUtil {
  /**
   * Returns five identical rows, each with range "0.0-0.9" and the level-0 title and color.
   */
  public static List<LevelLayout.Data> createAerobicEffectLevels(Context context){
    List<LevelLayout.Data> list=new ArrayList<>();
    for (int i=0;i< 5;i++){
      LevelLayout.Data data=new LevelLayout.Data();
      data.setValue("0.0-0.9");
      data.setTitle(context.getString(R.string.sport_ateffect_label_level0));
      data.setColor(R.color.sport_ateffect_label_level0_color);
      list.add(data);
    }
    return list;
  }

  /**
   * Rows run from level 1 to level 5, so list index i holds level i + 1; level 5 is open-ended and
   * shown as "5.0".
   */
  public static List<LevelLayout.Data> createAerobicEffectLevelsFromOne(Context
      context){
    List<LevelLayout.Data> list=new ArrayList<>();
    LevelLayout.Data data1=new LevelLayout.Data();
    data1.setValue("1.0-1.9");
    data1.setTitle(context.getString(R.string.sport_ateffect_label_level1));
    data1.setColor(R.color.sport_ateffect_label_level1_color);

    LevelLayout.Data data2=new LevelLayout.Data();
    data2.setValue("2.0-2.9");
    data2.setTitle(context.getString(R.string.sport_ateffect_label_level2));
    data2.setColor(R.color.sport_ateffect_label_level2_color);

    LevelLayout.Data data3=new LevelLayout.Data();
    data3.setValue("3.0-3.9");
    data3.setTitle(context.getString(R.string.sport_ateffect_label_level3));
    data3.setColor(R.color.sport_ateffect_label_level3_color);

    LevelLayout.Data data4=new LevelLayout.Data();
    data4.setValue("4.0-4.9");
    data4.setTitle(context.getString(R.string.sport_ateffect_label_level4));
    data4.setColor(R.color.sport_ateffect_label_level4_color);

    LevelLayout.Data data5=new LevelLayout.Data();
    data5.setValue("5.0");
    data5.setTitle(context.getString(R.string.sport_ateffect_label_level5));
    data5.setColor(R.color.sport_ateffect_label_level5_color);

    list.add(data1);
    list.add(data2);
    list.add(data3);
    list.add(data4);
    list.add(data5);
    return list;
  }

  public static String getAerobicEffectLabel(Context context,int currLevel){
    // Levels outside 0 to 5 match no case and return the empty string.
    String label = "";
    switch (currLevel){
      case 0:
        label=context.getString(R.string.sport_ateffect_label_level00);
        break;
      case 1:
        label=context.getString(R.string.sport_ateffect_label_level11);
        break;
      case 2:
        label=context.getString(R.string.sport_ateffect_label_level22);
        break;
      case 3:
        label=context.getString(R.string.sport_ateffect_label_level33);
        break;
      case 4:
        label=context.getString(R.string.sport_ateffect_label_level44);
        break;
      case 5:
        label=context.getString(R.string.sport_ateffect_label_level55);
        break;
    }
    return  label;
  }

  public static String getAerobicEffectLevelName(Context context,int currLevel){
    // Same level range as getAerobicEffectLabel but reads the level-name strings rather than the
    // label strings; out-of-range levels give "".
    String label = "";
    switch (currLevel){
      case 0:
        label=context.getString(R.string.sport_ateffect_level0);
        break;
      case 1:
        label=context.getString(R.string.sport_ateffect_level1);
        break;
      case 2:
        label=context.getString(R.string.sport_ateffect_level2);
        break;
      case 3:
        label=context.getString(R.string.sport_ateffect_level3);
        break;
      case 4:
        label=context.getString(R.string.sport_ateffect_level4);
        break;
      case 5:
        label=context.getString(R.string.sport_ateffect_level5);
        break;
    }
    return  label;
  }

  /**
   * Six rows for levels 0 to 5, so list index equals the level returned by vo2MaxToLevel; the last
   * range "55+" is open-ended.
   */
  public static List<LevelLayout.Data> createVo2MaxLevels(Context context){
    List<LevelLayout.Data> list=new ArrayList<>();

    LevelLayout.Data data1=new LevelLayout.Data();
    data1.setValue("0-37");
    data1.setTitle(context.getString(R.string.sport_vo2_label_level0));
    data1.setColor(R.color.sport_vo2_label_level0_color);

    LevelLayout.Data data2=new LevelLayout.Data();
    data2.setValue("38-41");
    data2.setTitle(context.getString(R.string.sport_vo2_label_level1));
    data2.setColor(R.color.sport_vo2_label_level1_color);

    LevelLayout.Data data3=new LevelLayout.Data();
    data3.setValue("42-45");
    data3.setTitle(context.getString(R.string.sport_vo2_label_level2));
    data3.setColor(R.color.sport_vo2_label_level2_color);

    LevelLayout.Data data4=new LevelLayout.Data();
    data4.setValue("46-49");
    data4.setTitle(context.getString(R.string.sport_vo2_label_level3));
    data4.setColor(R.color.sport_vo2_label_level3_color);

    LevelLayout.Data data5=new LevelLayout.Data();
    data5.setValue("50-54");
    data5.setTitle(context.getString(R.string.sport_vo2_label_level4));
    data5.setColor(R.color.sport_vo2_label_level4_color);

    LevelLayout.Data data6=new LevelLayout.Data();
    data6.setValue("55+");
    data6.setTitle(context.getString(R.string.sport_vo2_label_level5));
    data6.setColor(R.color.sport_vo2_label_level5_color);

    list.add(data1);
    list.add(data2);
    list.add(data3);
    list.add(data4);
    list.add(data5);
    list.add(data6);
    return list;
  }

  public static int aerobicEffectToLevel(float etValue){
    // Starts at level 0, which covers anything below 1.0, negatives and NaN, since every
    // comparison with NaN is false.
    int etLevel=0;
    // Lower bounds are inclusive and upper bounds exclusive: 1.0 gives 1, 2.95 gives 2, 0.99 gives
    // 0, and anything from 5.0 up gives 5.
    if (1.0<=etValue&&etValue<2.0){
      etLevel=1;
    }else if (2.0<=etValue&&etValue<3.0){
      etLevel=2;
    }else if (3.0<=etValue&&etValue<4.0){
      etLevel=3;
    }else if (4.0<=etValue&&etValue<5.0){
      etLevel=4;
    }else if (5.0<=etValue){
      etLevel=5;
    }
    return etLevel;
  }

  public static int vo2MaxToLevel(int vo2MaxValue){
    // Values at or below 37, including negatives, stay at level 0.
    int vo2MaxLevel=0;
    // Bounds are inclusive on both ends for whole numbers: 41 gives 1, 42 gives 2, 54 gives 4 and
    // 55 or more gives 5.
    if (38<=vo2MaxValue&&vo2MaxValue<=41){
      vo2MaxLevel=1;
    }else if (42<=vo2MaxValue&&vo2MaxValue<=45){
      vo2MaxLevel=2;
    }else if (46<=vo2MaxValue&&vo2MaxValue<=49){
      vo2MaxLevel=3;
    }else if (50<=vo2MaxValue&&vo2MaxValue<=54){
      vo2MaxLevel=4;
    }else if (55<=vo2MaxValue){
      vo2MaxLevel=5;
    }
    return vo2MaxLevel;
  }
}
