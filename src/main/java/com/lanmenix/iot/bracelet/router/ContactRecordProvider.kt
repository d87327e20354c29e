/*
 * Counts the contact records stored on this phone that were created at or after a given time,
 * summed over all wearable devices. queryContact loads the device list once, then reads a JSON
 * list for each device, keyed by user and MAC, and counts its entries by creation time.
 */
package com.lanmenix.iot.bracelet.router

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.lanmenix.iot.bracelet.contract.model.ContactData
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.router.contact.IContactProvider
import com.lanmenix.iot.common.utils.SPUtils

class ContactRecordProvider : IContactProvider {

  override fun init(context: Context) {
  }

  override fun queryContact(timeStamp: Long): Int {
    // Stops with 0 when reading the user id yields null.
    val userIdHash = userIdHash ?: return 0
    val wearableDeviceDomains = DeviceDomainDataSourceHelper
      .getInstance()
      .loadWearableDevices()
      .blockingFirst()

    var num = 0

    wearableDeviceDomains?.forEach { domain ->
      val macAddress = domain.macAddress
      val contactNum = countContactsSince(macAddress, timeStamp)
      LogUtil.saveVerbose("getContactRecordNum ${domain.name} ${domain.showName} ${domain.macAddress} $contactNum")
      num += contactNum
    }

    return num
  }

  private fun countContactsSince(macAddress: String, startTimeMillis: Long): Int {
    var count = 0
    // The key joins the user id hash and the MAC, so records stay separate per user and device; an
    // empty value counts as zero.
    val json = SPUtils.get(LibApp.getContext(), "${userIdHash}LOCAL_CONTACT_PERSON_${macAddress}", "")
    if (!TextUtils.isEmpty(json)) {
      val list = Gson().fromJson<List<ContactData>>(json, object : com.google.gson.reflect.TypeToken<List<ContactData>>() {}.type)
      if (list != null) {
        for (data in list) {
          // Inclusive: a record created exactly at startTimeMillis counts.
          if (data.createTimeMillis >= startTimeMillis) {
            count++
          }
        }
      }
    }
    return count
  }

  private val userIdHash: String?
    get() {
      val userId: String? =
        SPUtils.get(LibApp.getContext(), "USER_ID", "")
      return if (userId == null) null else userId.hashCode().toString()
    }
}
