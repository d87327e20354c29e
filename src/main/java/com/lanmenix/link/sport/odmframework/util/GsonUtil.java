/*
 * Converts between Java objects and JSON with Gson, and reads the resultCode, message and data
 * fields from the top level of a response object. Some methods reuse the shared gson field while
 * others build a fresh Gson on each call, and two of them turn off HTML escaping. Failure handling
 * differs by method: some return null or an empty list, some print the stack trace, and some let
 * Gson's exceptions reach the caller.
 */
package com.lanmenix.link.sport.odmframework.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GsonUtil {

  /**
   * Default-configured instance shared by jsonArrayToList, jsonObjectToList,
   * analysisJsonToObject(String, Class) and getJsonArray.
   */
  private static Gson gson = new Gson();

  /**
   * 实体类生成json字符串
   */
  public static String obj2JsonString(Object obj) {
    Gson gson = new Gson();
    String json = gson.toJson(obj);
    return json;
  }


  /**
   * Returns null instead of throwing when serialization fails.
   */
  public static String toJson(Object obj) {
    String json = null;
    try {
      json = new GsonBuilder().disableHtmlEscaping().create().toJson(obj);
    } catch (Exception e) {
    }
    return json;
  }


  /**
   * json字符串还原成实体类
   */
  public static Object jsonString2Obj(String json, Class<?> cls) {
    Gson gson = new Gson();
    Object obj = gson.fromJson(json, cls);
    return obj;
  }


  /**
   * json字符串转list对象
   */
  public static List<Object> jsonString2ObjList(String json) {
    List<Object> list = new Gson().fromJson(json, new TypeToken<List<Object>>() {
    }.getType());
    return list;
  }


  /**
   * json字符串转list String对象
   */
  public static List<String> jsonString2StringList(String json) {
    List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
    }.getType());
    return list;
  }

  /**
   * json字符串转list Integer对象
   */
  public static List<Integer> jsonString2IntegerList(String json) {
    List<Integer> list = new Gson().fromJson(json, new TypeToken<List<Integer>>() {
    }.getType());
    return list;
  }


  /**
   * json字符串转list Float对象
   */
  public static List<Float> jsonString2FloatList(String json) {
    List<Float> list = new Gson().fromJson(json, new TypeToken<List<Float>>() {
    }.getType());
    return list;
  }

  /**
   * json字符串转list Double[]对象
   */
  public static List<Double[]> jsonString2DoubleList(String json) {
    List<Double[]> list = new Gson().fromJson(json, new TypeToken<List<Double[]>>() {
    }.getType());
    return list;
  }

  /**
   * json字符串转list map的对象
   */
  public static List<Map<String, Object>> jsonString2ListMaps(String json) {
    List<Map<String, Object>> list = new Gson()
        .fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    return list;
  }

  /**
   * Writes a Date as its epoch-millisecond number.
   */
  static class MyDateSerializer implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date date, Type type,
        JsonSerializationContext context) {
      return context.serialize(date.getTime());
    }

  }

  /**
   * Going through BigDecimal.toPlainString accepts exponent forms, so 1.5E3 is read as 1500; a
   * value with a nonzero fraction makes Long.parseLong throw NumberFormatException.
   */
  static class MyDateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement element, Type type,
        JsonDeserializationContext context) throws JsonParseException {
      BigDecimal bigDecimal = new BigDecimal(element.toString());
      long timestamp = Long.parseLong(bigDecimal.toPlainString());
      return new Date(timestamp);
    }

  }

  /**
   * A new instance is built on each call; Dates round-trip as millisecond numbers instead of
   * Gson's default date text.
   */
  public static Gson getEncodeGson() {
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapter(Date.class, new MyDateSerializer());
    gsonBuilder.registerTypeAdapter(Date.class, new MyDateDeserializer());
    return gsonBuilder.create();
  }


  public static final String RESULT_CODE = "resultCode";//是否请求成功标志数据下标
  public static final String MESSAGE = "message";//服务器返回的消息数据下标
  public static final String DATA = "data";//服务器返回的data数据下标

  /**
   * jsonArray解析到list
   */
  public static <T> List<T> analysisJsonArrayToList(String jsonString,
      Class<T[]> cls) {
    Gson gson = new Gson();
    T[] jsonObjects = gson.fromJson(jsonString, cls);
    return Arrays.asList(jsonObjects);
  }

  /**
   * Returns an empty ArrayList on any exception; on success the list is fixed-size, so callers
   * cannot count on being able to add to it.
   */
  public static <T> List<T> jsonArrayToList(String json, Class<T[]> tClass) {
    List<T> list;
    try {
      list = Arrays.asList(gson.fromJson(json, tClass));
    } catch (Exception e) {
      list = new ArrayList<>();
    }
    return list;
  }

  /**
   * Parses the text to a list of JsonObject first, then converts each one; any exception is
   * printed and only the items converted before it are returned, so a non-object element cuts the
   * list short.
   */
  public static <T> List<T> jsonObjectToList(String json, Class<T> tClass) {
    ArrayList<T> mList = new ArrayList<>();
    try {
      Type type = new TypeToken<ArrayList<JsonObject>>() {
      }.getType();
      ArrayList<JsonObject> jsonObjects = gson.fromJson(json, type);
      for (JsonObject jsonObject : jsonObjects) {
        mList.add(gson.fromJson(jsonObject, tClass));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mList;
  }

  /**
   * 解析外层数据获取加载是否成功的resultCode ，返回data下为数据 对数据不做解析，具体解析由使用方判断
   */
  public static String analysisJsonToResultCode(String jsondata) {
    JsonElement jsonObject = analysisJsonToObject(jsondata, RESULT_CODE);
    if (jsonObject != null) {
      return jsonObject.getAsString();
    }
    return null;
  }

  /**
   * 解析外层数据获加载成功返回的message ，返回data下为数据 对数据不做解析，具体解析由使用方判断
   */
  public static String analysisJsonToMessage(String jsondata) {
    JsonElement jsonObject = analysisJsonToObject(jsondata, MESSAGE);
    if (jsonObject != null) {
      return jsonObject.getAsString();
    }
    return null;
  }

  /**
   * 解析外层数据获加载成功返回的data ，对数据不做解析，具体解析由使用方判断
   */
  public static String analysisJsonToData(String jsondata) {
    JsonElement ele = analysisJsonToObject(jsondata, DATA);
    Object data = null;
    if (ele != null) {
      if (ele instanceof JsonObject) {
        data = ele.getAsJsonObject();
      } else if (ele instanceof JsonArray) {
        data = ele.getAsJsonArray();
      } else {
        try {
          if (ele != null && ele.isJsonPrimitive()) {
            data = ele.getAsString();
          } else {
            data = ele.toString();
          }
        } catch (Exception ex) {
          data = ele.toString();
        }
      }
    }
    if (data != null) {
      return data.toString();
    }
    return null;
  }

  /**
   * 根据关键字获取
   */
  public static JsonElement analysisJsonToObject(String jsondata, String key) {
    if (jsondata != null && jsondata.length() > 0) {
      JsonParser parser = new JsonParser();// 创建json解析器
      try {
        JsonObject json = (JsonObject) parser.parse(jsondata);
        JsonElement element = null;
        if (key.equals(RESULT_CODE)) {
          element = json.get(RESULT_CODE);
        } else if (key.equals(MESSAGE)) {
          element = json.get(MESSAGE);
        } else if (key.equals(DATA)) {
          element = json.get(DATA);
        }
        return element;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * 解析成对象
   */
  @SuppressWarnings("unchecked")
  public static <T> T analysisJsonToObject(String jsondata, Class<T> cla) {
    if (jsondata != null && jsondata.length() > 0) {
      return gson.fromJson(jsondata, cla);
    }
    return null;
  }


  /**
   * 集合生成jsonArray
   */
  public static String getJsonArray(List<?> modelList) {
    if (modelList != null && modelList.size() > 0) {
      StringBuilder sb = new StringBuilder("[");
      for (int i = 0; i < modelList.size(); i++) {
        sb.append(gson.toJson(modelList.get(i)));
        sb.append(",");
      }
      sb.deleteCharAt(sb.length() - 1);
      sb.append("]");
      return sb.toString();
    }
    return "";
  }


  /* 将Json数据解析成相应的映射对象 */
  public static <T> T fromJson(String jsonData, Class<T> type) {
    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    T result = null;
    try {
      result = gson.fromJson(jsonData, type);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Joins the values inside braces, so (1, 2, 3) gives "{1,2,3}"; no values gives "".
   */
  public static String getTrainJsonString(int... values) {
    if (values != null && values.length > 0) {
      StringBuilder sb = new StringBuilder("{");
      for (int i = 0; i < values.length; i++) {
        sb.append(values[i] + ",");
      }
      sb.deleteCharAt(sb.length() - 1);
      sb.append("}");
      return sb.toString();
    }

    return "";
  }

  /**
   * Wraps each id from a JSON int array in a pair led by 5: "[4,9]" gives "[[5,4],[5,9]]", and
   * "[]" gives "[]".
   */
  public static String stringToArrayString(String data) {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    Gson gson = new Gson();
    int[] ids = gson.fromJson(data, int[].class);
    for (int i = 0; i < ids.length; i++) {
      sb.append("[");
      sb.append("5,");
      sb.append(ids[i]);
      sb.append("]");
      if (i != ids.length - 1) {
        sb.append(",");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * Copies a parsed JSON int array into a mutable list, so "[4,9]" gives [4, 9].
   */
  public static List<Integer> stringToList(String data) {
    List<Integer> list = new ArrayList<>();
    Gson gson = new Gson();
    int[] ids = gson.fromJson(data, int[].class);
    for (int i = 0; i < ids.length; i++) {
      list.add(ids[i]);
    }
    return list;
  }


}
