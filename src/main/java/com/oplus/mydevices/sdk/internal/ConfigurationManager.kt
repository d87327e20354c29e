package com.oplus.mydevices.sdk.internal

import com.oplus.mydevices.sdk.DeviceSdk
import com.oplus.mydevices.sdk.Utils
import org.xmlpull.v1.XmlPullParser

/**
 * Version of the device-card configuration that the app's provider declares: the "version"
 * attribute of the root tag of the XML named by the provider's meta-data (the value of
 * "oplus.devicecards.provider" is the provider type; "oplus.devicecards.config" names the XML).
 */
internal class ConfigurationManager {

    fun getXmlVersion(providerType: Int): Long {
        val context = DeviceSdk.getContext() ?: return 0L
        val providerInfo = Utils.getProviderInfo(context) ?: return 0L
        val parser = providerInfo.loadXmlMetaData(context.packageManager, "oplus.devicecards.config") ?: return 0L
        parser.use {
            while (it.next() != XmlPullParser.END_DOCUMENT) {
                if (it.eventType == XmlPullParser.START_TAG) {
                    return it.getAttributeValue(null, "version")?.toLongOrNull() ?: 0L
                }
            }
        }
        return 0L
    }
}
