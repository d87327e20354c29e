/*
 * Moves data between objects and JSON by reflection: annotated fields are written into
 * JSONObjects, and a JSON string fills a fresh instance's fields by name. It also builds the
 * common event header. That work happens inside two nested callbacks: first the module
 * configuration arrives, then a time, and only then is the header filled in. The caller therefore
 * gets the header later, through its own callback, not as a return value.
 */
package com.heytap.nearx.track.internal.utils

import android.text.TextUtils
import com.heytap.baselib.database.annotation.DbFiled
import com.heytap.nearx.track.internal.common.JsonContainer
import com.heytap.nearx.track.internal.common.content.ContextManager
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper
import com.heytap.nearx.track.internal.common.ntp.NtpHelper
import com.heytap.nearx.track.internal.extension.logger
import com.heytap.nearx.track.internal.extension.toLogString
import com.heytap.nearx.visulization_assist.TrackField
import org.json.JSONException
import org.json.JSONObject

internal object TrackParseUtil {

  /**
   * Walks the class and each superclass up to, but not including, Any. Every TrackField field is
   * written under its fieldName, or under its field name when fieldName is empty. Subclass fields
   * go in first, so a superclass field with the same key replaces them. A null obj adds nothing.
   */
  fun putTrackFields(obj: Any?, container: JSONObject) {
    if (obj == null) return
    var currentClazz: Class<*> = obj.javaClass
    do {
      currentClazz.declaredFields.forEach {
        val trackField = it.getAnnotation(TrackField::class.java)
        if (trackField != null) {
          val key = if (trackField.fieldName.isEmpty()) it.name else trackField.fieldName
          it.isAccessible = true
          container.put(key, it.get(obj))
        }
      }
      currentClazz = currentClazz.superclass as Class<*>
    } while (currentClazz != Any::class.java)
  }

  @Throws(IllegalAccessException::class, JSONException::class)
  fun toJsonByDbFields(target: Any, prefix: String = "$"): JSONObject {
    val msg = JSONObject()
    // Only fields declared on the target's own class are read, not inherited ones. An empty
    // columnName gives prefix plus field name: a field id with the default prefix becomes "$id".
    target::class.java.declaredFields.forEach {
      val trackField = it.getAnnotation(DbFiled::class.java)
      if (trackField != null) {
        val key = if (trackField.columnName.isEmpty()) prefix + it.name else trackField.columnName
        it.isAccessible = true
        msg.put(key, it.get(target))
      }
    }
    return msg
  }


  //------------------------------configuration convert-------------------------------------------

  fun <T : Any> convertToClassInstance(src: String, convertType: Class<T>): T? {
    // Returns null only when no instance can be created. If the JSON fails to parse, the new
    // instance is still returned with its fields untouched.
    val instance: Any = ReflectUtil.createInstance(convertType)
        ?: return null

    var con: JsonContainer? = null
    try {
      con = JsonContainer.fromJson(src)
    } catch (e: JSONException) {
      logger.d("TrackParseUtil", "convertToClassInstanceByField error=[${e.toLogString()}]")
    }

    if (con != null) {
      // Fields are matched only by their declared name. If a value is missing, has an unsupported
      // type or fails to set, the field keeps whatever the constructor gave it.
      for (field in convertType.declaredFields) {
        val key = field.name
        val value = getValueFromContainer(con, key, field.type)
        if (value != null) {
          try {
            ReflectUtil.setFieldValue(convertType, key, instance, value)
          } catch (ex: NoSuchFieldException) {
            logger.d("TrackParseUtil", "convertToClassInstanceByField NoSuchFieldException error=[${ex.toLogString()}]")
          } catch (ex: ClassNotFoundException) {
            logger.d("TrackParseUtil", "convertToClassInstanceByField ClassNotFoundException error=[${ex.toLogString()}]")
          } catch (ex: IllegalAccessException) {
            logger.d("TrackParseUtil", "convertToClassInstanceByField IllegalAccessException error=[${ex.toLogString()}]")
          }
        }
      }
    }
    return instance as T
  }

  /**
   * Picks the getter by the field's boxed or primitive type. Any other type, or any exception from
   * the container, gives null.
   */
  private fun getValueFromContainer(con: JsonContainer, key: String, type: Class<*>): Any? {
    try {
      when (type) {
        Int::class.java, Int::class.javaPrimitiveType -> {
          return con.getInt(key)
        }
        Long::class.java, Long::class.javaPrimitiveType -> {
          return con.getLong(key)
        }
        Double::class.java, Double::class.javaPrimitiveType -> {
          return con.getDouble(key)
        }
        Float::class.java, Float::class.javaPrimitiveType -> {
          return con.getFloat(key)
        }
        String::class.java -> {
          return con.getString(key)
        }
        Boolean::class.java, Boolean::class.javaPrimitiveType -> {
          // Booleans are stored as integers: 1 gives true and any other number gives false.
          return con.getInt(key) == 1
        }
        List::class.java -> {
          val strs = con.getString(key)
          return if (!TextUtils.isEmpty(strs)) {
            // Splits on semicolons and drops trailing empty entries, so "a;b;" gives [a, b] while
            // "a;;b" keeps an empty middle entry.
            listOf(*strs!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
          } else {
            null
          }
        }
        else -> {
          return null
        }
      }
    } catch (e: Exception) {
      logger.error("TrackParseUtil", "getValueFromCursor error=$e")
    }
    return null
  }

  /**
   * The module config may be null. Then channel and headExtField are put with null values, which
   * JSONObject.put treats as removing the key, so those entries are absent from the header.
   */
  fun packCommonHead(moduleId: Long, callBack: (JSONObject) -> Unit) {
    ContextManager.getInstance().getModuleConfig(moduleId) { moduleConfig ->
      NtpHelper.requestTime { postTime ->
        val msg = JSONObject()
        val context = GlobalConfigHelper.mAppContext
        msg.put("\$appVersion", PhoneMsgUtil.versionName2)
        msg.put("\$appPackage", context.packageName)
        msg.put("\$moduleId", moduleId.toString())
        msg.put("\$clientId", PhoneMsgUtil.clientId)
        msg.put("\$localId", PhoneMsgUtil.localId)
        msg.put("\$ssoid", PhoneMsgUtil.ssoId)
        msg.put("\$appUuid", PhoneMsgUtil.appUuid2)
        msg.put("\$access", NetworkUtil.getNetworkType(context))
        msg.put("\$multiUserId", PhoneMsgUtil.multiDeviceSn2)
        msg.put("\$guid", PhoneMsgUtil.openIdA)
        msg.put("\$duid", PhoneMsgUtil.openIdB)
        msg.put("\$ouid", PhoneMsgUtil.openIdC)
        msg.put("\$brand", PhoneMsgUtil.brandName)
        msg.put("\$model", PhoneMsgUtil.model)
        msg.put("\$platform", PhoneMsgUtil.hardwareType)
        msg.put("\$osVersion", PhoneMsgUtil.osVersion)
        msg.put("\$romVersion", PhoneMsgUtil.displayId)
        msg.put("\$sdkPackageName", "com.heytap.nearx.track")
        msg.put("\$sdkVersion", 10103)
        msg.put("\$channel", moduleConfig?.channel)
        msg.put("\$androidVersion", PhoneMsgUtil.release)
        msg.put("\$carrier", PhoneMsgUtil.getCarrierType(context))
        msg.put("\$postTime", postTime)
        msg.put("\$region", PhoneMsgUtil.region)
        msg.put("\$appName", PhoneMsgUtil.appName2)
        msg.put("\$headExtField", moduleConfig?.headProperty)
        // The extraInfo key is added only when ExtraInformationManager reports that it has extra
        // information.
        if (ExtraInformationManager.hasExtraInfo()) {
          msg.put("\$extraInfo", ExtraInformationManager.getExtraInfo())
        }
        callBack(msg)
      }
    }
  }
}
