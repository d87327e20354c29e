/*
 * Builds the body of a check-update call as a proto2 message. It holds the requested items (field
 * 1), the product id (2), the device condition (3) and a string map of custom conditions (4), and
 * each nested value is written by its own type's ADAPTER. Decoding collects every occurrence of
 * fields 1 and 4 and keeps unrecognised tags as unknown bytes, which encode writes back last.
 * equals and the cached hash cover all four fields.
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
 * The check-update request: the configs asked for with their local versions, the product, the
 * device conditions and the product's own custom conditions.
 */
class CheckUpdateConfigRequest(
    val item_list: List<CheckUpdateConfigItem> = emptyList(),
    val product_id: String? = null,
    val system_condition: SystemCondition? = null,
    val custom_condition: Map<String, String> = emptyMap(),
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigRequest, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigRequest) return false
        return unknownFields == other.unknownFields && item_list == other.item_list &&
            product_id == other.product_id && system_condition == other.system_condition &&
            custom_condition == other.custom_condition
    }

    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            // Each step multiplies by 37 and adds the next hash, with null counting as 0. Example:
            // an empty list (hash 1), a null product, a null condition and an empty map (hash 0)
            // give 1, 37, 1369, 50653.
            result = item_list.hashCode()
            result = result * 37 + (product_id?.hashCode() ?: 0)
            result = result * 37 + (system_condition?.hashCode() ?: 0)
            result = result * 37 + custom_condition.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String =
        "CheckUpdateConfigRequest{item_list=$item_list, product_id=$product_id, " +
            "system_condition=$system_condition, custom_condition=$custom_condition}"

    companion object {
        /**
         * The adapter is built on first use and shared by encodedSize, encode and decode, so all
         * three lay out each map entry the same way as a key/value pair under tag 4.
         */
        private val customConditionAdapter: ProtoAdapter<Map<String, String>> by lazy {
            ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)
        }

        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigRequest> = object : ProtoAdapter<CheckUpdateConfigRequest>(
            FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigRequest::class, null, Syntax.PROTO_2
        ) {
            override fun encodedSize(value: CheckUpdateConfigRequest): Int = value.unknownFields.size +
                CheckUpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.item_list) +
                STRING.encodedSizeWithTag(2, value.product_id) +
                SystemCondition.ADAPTER.encodedSizeWithTag(3, value.system_condition) +
                customConditionAdapter.encodedSizeWithTag(4, value.custom_condition)

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigRequest) {
                // asRepeated writes each item as its own field 1 record, in list order; an empty
                // list writes nothing.
                CheckUpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.item_list)
                STRING.encodeWithTag(writer, 2, value.product_id)
                SystemCondition.ADAPTER.encodeWithTag(writer, 3, value.system_condition)
                customConditionAdapter.encodeWithTag(writer, 4, value.custom_condition)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): CheckUpdateConfigRequest {
                val items = mutableListOf<CheckUpdateConfigItem>()
                var productId: String? = null
                var condition: SystemCondition? = null
                val custom = mutableMapOf<String, String>()
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // Each field 1 record is one item, so items are appended in the order they
                        // were sent.
                        1 -> items.add(CheckUpdateConfigItem.ADAPTER.decode(reader))
                        2 -> productId = STRING.decode(reader)
                        3 -> condition = SystemCondition.ADAPTER.decode(reader)
                        // Each map entry arrives as a separate field 4 record, so putAll merges
                        // them one by one; a key seen twice keeps its last value.
                        4 -> custom.putAll(customConditionAdapter.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return CheckUpdateConfigRequest(items, productId, condition, custom, unknownFields)
            }

            // Returns the same object, so no field is cleared.
            override fun redact(value: CheckUpdateConfigRequest): CheckUpdateConfigRequest = value
        }
    }
}
