/*
 * Carries one requested config as a proto2 message through Wire. ADAPTER writes config_code as
 * field 1 and version as field 2, then any unknown fields. It reads the fields back in any order
 * and keeps tags it does not know, so a round trip loses nothing. Equality covers both fields and
 * the unknown bytes, and the hash is cached in the Message base.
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
 * One config asked for in a check-update request: its code and the version held locally.
 */
class CheckUpdateConfigItem(
    val config_code: String? = null,
    val version: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigItem, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigItem) return false
        return unknownFields == other.unknownFields && config_code == other.config_code &&
            version == other.version
    }

    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            // The hash is computed once and stored in the base class, where 0 means not yet
            // computed. Example: config_code "a" (hash 97) and version 3 give 97*37+3 = 3592.
            result = (config_code?.hashCode() ?: 0) * 37 + (version ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String = "CheckUpdateConfigItem{config_code=$config_code, version=$version}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigItem> = object : ProtoAdapter<CheckUpdateConfigItem>(
            FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigItem::class, null, Syntax.PROTO_2
        ) {
            override fun encodedSize(value: CheckUpdateConfigItem): Int = value.unknownFields.size +
                STRING.encodedSizeWithTag(1, value.config_code) +
                INT32.encodedSizeWithTag(2, value.version)

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigItem) {
                // A null field writes no bytes, so an item without a version sends only its code.
                STRING.encodeWithTag(writer, 1, value.config_code)
                INT32.encodeWithTag(writer, 2, value.version)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): CheckUpdateConfigItem {
                var configCode: String? = null
                var version: Int? = null
                // forEachTag passes each field tag in stream order and returns the bytes of the
                // fields skipped with readUnknownField. A repeated tag overwrites the earlier
                // value.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> configCode = STRING.decode(reader)
                        2 -> version = INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return CheckUpdateConfigItem(configCode, version, unknownFields)
            }

            override fun redact(value: CheckUpdateConfigItem): CheckUpdateConfigItem = value
        }
    }
}
