package com.lanmenix.iot.bracelet.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * @description: Gson 解析 List<Integer> 所用的类型
 */
class IntegerListType extends TypeToken<List<Integer>> {
}
