/*
 * Holds the conditions a check-update request sends, nine strings and two ints, as a proto2
 * message. The adapter maps the strings by position: the i-th entry of strings() goes under tag
 * i+1, so region_code is tag 1 and package_name tag 9. app_version and sdk_version take tags 10
 * and 11. fields() gives one ordered list that both equals and the cached hash use, so the two
 * agree.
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
 * The device and app conditions that a check-update request carries, so the server answers the
 * configs published for them.
 */
class SystemCondition(
    val region_code: String? = null,
    val android_version: String? = null,
    val rom_version: String? = null,
    val os_version: String? = null,
    val model: String? = null,
    val brand: String? = null,
    val network_type: String? = null,
    val channel_id: String? = null,
    val package_name: String? = null,
    val app_version: Int? = null,
    val sdk_version: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<SystemCondition, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * A constructor field left out of this list is ignored by both equals and hashCode.
     */
    private fun fields(): List<Any?> = listOf(
        region_code, android_version, rom_version, os_version, model, brand, network_type,
        channel_id, package_name, app_version, sdk_version
    )

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SystemCondition) return false
        return unknownFields == other.unknownFields && fields() == other.fields()
    }

    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            // Uses List.hashCode of the eleven values, which is 31 times the running hash plus
            // each element's hash, with null counting as 0. The result is stored in the base, so
            // it is worked out only once unless it comes to 0.
            result = fields().hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String =
        "SystemCondition{region_code=$region_code, android_version=$android_version, " +
            "rom_version=$rom_version, os_version=$os_version, model=$model, brand=$brand, " +
            "network_type=$network_type, channel_id=$channel_id, package_name=$package_name, " +
            "app_version=$app_version, sdk_version=$sdk_version}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<SystemCondition> = object : ProtoAdapter<SystemCondition>(
            FieldEncoding.LENGTH_DELIMITED, SystemCondition::class, null, Syntax.PROTO_2
        ) {
            // The list order is the tag order. Moving an entry changes the tag it is written
            // under, and decode would then read it into a different field.
            private fun strings(value: SystemCondition) = listOf(
                value.region_code, value.android_version, value.rom_version, value.os_version,
                value.model, value.brand, value.network_type, value.channel_id, value.package_name
            )

            override fun encodedSize(value: SystemCondition): Int {
                var size = value.unknownFields.size
                // A null string adds 0. Example: a condition with only model set adds just
                // STRING.encodedSizeWithTag(5, model), plus the two int fields if they are set.
                strings(value).forEachIndexed { i, s -> size += STRING.encodedSizeWithTag(i + 1, s) }
                size += INT32.encodedSizeWithTag(10, value.app_version)
                size += INT32.encodedSizeWithTag(11, value.sdk_version)
                return size
            }

            override fun encode(writer: ProtoWriter, value: SystemCondition) {
                strings(value).forEachIndexed { i, s -> STRING.encodeWithTag(writer, i + 1, s) }
                INT32.encodeWithTag(writer, 10, value.app_version)
                INT32.encodeWithTag(writer, 11, value.sdk_version)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): SystemCondition {
                // The array is indexed by tag minus 1, so tag 1 fills strings[0] (region_code) and
                // tag 9 fills strings[8] (package_name). A string that was never sent stays null.
                val strings = arrayOfNulls<String>(9)
                var appVersion: Int? = null
                var sdkVersion: Int? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        in 1..9 -> strings[tag - 1] = STRING.decode(reader)
                        10 -> appVersion = INT32.decode(reader)
                        11 -> sdkVersion = INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // The arguments follow the constructor order, which matches the strings() order,
                // so each value returns to the field it was encoded from.
                return SystemCondition(
                    strings[0], strings[1], strings[2], strings[3], strings[4], strings[5],
                    strings[6], strings[7], strings[8], appVersion, sdkVersion, unknownFields
                )
            }

            override fun redact(value: SystemCondition): SystemCondition = value
        }
    }
}
