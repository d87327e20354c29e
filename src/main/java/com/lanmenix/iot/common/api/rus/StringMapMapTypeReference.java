/*
 * Captures Map<String, Map<String, String>> as a fastjson TypeReference for generic
 * deserialization.
 */
package com.lanmenix.iot.common.api.rus;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class StringMapMapTypeReference extends TypeReference<Map<String, Map<String, String>>> {
}
