package com.lanmenix.iot.bracelet.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * @description: Gson 解析 List<Float> 所用的类型
 */
class FloatListType extends TypeToken<List<Float>> {
}
