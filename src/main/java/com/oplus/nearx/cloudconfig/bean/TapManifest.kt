/*
 * Describes a plugin config's files as nested proto2 messages. TapManifest holds a repeated list
 * of PluginInfo under tag 1, and each PluginInfo holds a name (tag 1) and an MD5 string (tag 2).
 * Each type has its own ADAPTER, and the outer one calls the inner one once per list element, both
 * when writing and when reading. Unknown tags are kept as bytes and written back after the known
 * fields.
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
 * The manifest of a plugin (type 3) config: the plugin files it ships, each with its MD5.
 */
class TapManifest(
    val pluginList: List<PluginInfo> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY
) : Message<TapManifest, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun equals(other: Any?): Boolean =
        other === this || (other is TapManifest && unknownFields == other.unknownFields && pluginList == other.pluginList)

    /**
     * Unlike equals, this hash leaves out unknownFields and is not cached. Equal manifests still
     * hash alike, because equals also compares pluginList.
     */
    override fun hashCode(): Int = pluginList.hashCode()

    override fun toString(): String = "TapManifest{pluginList=$pluginList}"

    class PluginInfo(
        val pluginName: String? = null,
        val md5: String? = null,
        unknownFields: ByteString = ByteString.EMPTY
    ) : Message<PluginInfo, Nothing>(ADAPTER, unknownFields) {

        @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
        override fun newBuilder(): Nothing = throw AssertionError()

        override fun equals(other: Any?): Boolean = other === this ||
            (other is PluginInfo && unknownFields == other.unknownFields && pluginName == other.pluginName && md5 == other.md5)

        /**
         * Example: a null pluginName and a null md5 give 0; a name with hash h and a null md5 give
         * h*37.
         */
        override fun hashCode(): Int = (pluginName?.hashCode() ?: 0) * 37 + (md5?.hashCode() ?: 0)

        override fun toString(): String = "PluginInfo{pluginName=$pluginName, md5=$md5}"

        companion object {
            @JvmField
            val ADAPTER: ProtoAdapter<PluginInfo> = object : ProtoAdapter<PluginInfo>(
                FieldEncoding.LENGTH_DELIMITED, PluginInfo::class, null, Syntax.PROTO_2
            ) {
                override fun encodedSize(value: PluginInfo): Int = value.unknownFields.size +
                    STRING.encodedSizeWithTag(1, value.pluginName) + STRING.encodedSizeWithTag(2, value.md5)

                override fun encode(writer: ProtoWriter, value: PluginInfo) {
                    STRING.encodeWithTag(writer, 1, value.pluginName)
                    STRING.encodeWithTag(writer, 2, value.md5)
                    // Unknown bytes go last, after the known fields, whatever order they arrived
                    // in.
                    writer.writeBytes(value.unknownFields)
                }

                override fun decode(reader: ProtoReader): PluginInfo {
                    var name: String? = null
                    var md5: String? = null
                    // A repeated tag 1 or 2 overwrites the earlier value; any other tag is skipped
                    // and kept in unknownFields.
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            1 -> name = STRING.decode(reader)
                            2 -> md5 = STRING.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    return PluginInfo(name, md5, unknownFields)
                }

                // Returns the same object, so toString still shows the name and MD5.
                override fun redact(value: PluginInfo): PluginInfo = value
            }
        }
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<TapManifest> = object : ProtoAdapter<TapManifest>(
            FieldEncoding.LENGTH_DELIMITED, TapManifest::class, null, Syntax.PROTO_2
        ) {
            // An empty pluginList adds nothing beyond the unknown bytes, so an empty manifest with
            // no unknown fields encodes to zero bytes.
            override fun encodedSize(value: TapManifest): Int = value.unknownFields.size +
                PluginInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.pluginList)

            override fun encode(writer: ProtoWriter, value: TapManifest) {
                PluginInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.pluginList)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): TapManifest {
                val plugins = mutableListOf<PluginInfo>()
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // Each tag 1 record is one plugin, so the list keeps the order in which
                        // the plugins were written.
                        1 -> plugins.add(PluginInfo.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return TapManifest(plugins, unknownFields)
            }

            override fun redact(value: TapManifest): TapManifest = value
        }
    }
}
