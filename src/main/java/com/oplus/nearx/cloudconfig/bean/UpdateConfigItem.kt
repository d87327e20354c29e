/*
 * Carries one config from the check-update answer as a proto2 message of five optional fields:
 * code (1), type (2), version (3), url (4) and the wifi flag (5). ADAPTER writes them in tag order
 * with unknown bytes last, and reads them back in any order. equals compares all five fields plus
 * the unknown bytes, and the hash mixes all five. Every field may be null, so code that reads an
 * item must handle a missing code, type or version.
 */
package com.oplus.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

/**
 * One config of the check-update answer: its code, type (1 database, 2 file, 3 plugin), version
 * (<= 0: stopped or deleted), download url and whether it downloads only on wifi (1).
 */
class UpdateConfigItem(
    val config_code: String? = null,
    val type: Int? = null,
    val version: Int? = null,
    val url: String? = null,
    val download_under_wifi: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<UpdateConfigItem, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UpdateConfigItem) return false
        return unknownFields == other.unknownFields && config_code == other.config_code &&
            type == other.type && version == other.version && url == other.url &&
            download_under_wifi == other.download_under_wifi
    }

    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            // Each step multiplies by 37 and adds the next value, with null counting as 0.
            // Example: a null code, type 1, version 2, a null url and wifi 1 give 0, 1, 39, 1443,
            // 53392. The result is stored in the base, so it is worked out once unless it is 0.
            result = config_code?.hashCode() ?: 0
            result = result * 37 + (type ?: 0)
            result = result * 37 + (version ?: 0)
            result = result * 37 + (url?.hashCode() ?: 0)
            result = result * 37 + (download_under_wifi ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String =
        "UpdateConfigItem{config_code=$config_code, type=$type, version=$version, url=$url, " +
            "download_under_wifi=$download_under_wifi}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<UpdateConfigItem> = object : ProtoAdapter<UpdateConfigItem>(
            FieldEncoding.LENGTH_DELIMITED, UpdateConfigItem::class, null, Syntax.PROTO_2
        ) {
            override fun encodedSize(value: UpdateConfigItem): Int = value.unknownFields.size +
                STRING.encodedSizeWithTag(1, value.config_code) +
                INT32.encodedSizeWithTag(2, value.type) +
                INT32.encodedSizeWithTag(3, value.version) +
                STRING.encodedSizeWithTag(4, value.url) +
                INT32.encodedSizeWithTag(5, value.download_under_wifi)

            // A null field writes no bytes, and decoding a message without that tag leaves the
            // field null, so null survives a round trip.
            override fun encode(writer: ProtoWriter, value: UpdateConfigItem) {
                STRING.encodeWithTag(writer, 1, value.config_code)
                INT32.encodeWithTag(writer, 2, value.type)
                INT32.encodeWithTag(writer, 3, value.version)
                STRING.encodeWithTag(writer, 4, value.url)
                INT32.encodeWithTag(writer, 5, value.download_under_wifi)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): UpdateConfigItem {
                var configCode: String? = null
                var type: Int? = null
                var version: Int? = null
                var url: String? = null
                var underWifi: Int? = null
                // Tags 1 to 5 fill the matching fields, and a repeated tag keeps its last value.
                // Any other tag is skipped and kept as unknown bytes, which encode writes back
                // after the known fields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> configCode = STRING.decode(reader)
                        2 -> type = INT32.decode(reader)
                        3 -> version = INT32.decode(reader)
                        4 -> url = STRING.decode(reader)
                        5 -> underWifi = INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return UpdateConfigItem(configCode, type, version, url, underWifi, unknownFields)
            }

            // Returns the same object, so the url stays in place.
            override fun redact(value: UpdateConfigItem): UpdateConfigItem = value
        }
    }
}
