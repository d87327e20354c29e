/*
 * Holds the server's answer to a config update check: an error code, a list of config items, a
 * product id and a maximum product version. Instances are immutable and are changed only through
 * copy. The companion ADAPTER turns them into protobuf bytes and back, delegating each item to
 * UpdateConfigItem.ADAPTER. Tags the reader does not know are kept in unknownFields and written
 * out again after the known fields.
 */
package com.oplus.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import okio.ByteString

/**
 * A null scalar means the field was absent on the wire, and an absent repeated field decodes to an
 * empty list.
 */
class CheckUpdateConfigResponse(
	@field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32") val error_code: Int? = null,
	@field:WireField(tag = 2, adapter = "com.oplus.nearx.cloudconfig.bean.UpdateConfigItem#ADAPTER", label = WireField.Label.REPEATED) val item_list: List<UpdateConfigItem> = emptyList(),
	@field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING") val product_id: String? = null,
	@field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32") val product_max_version: Int? = null,
	unknownFields: ByteString = ByteString.EMPTY
): Message<CheckUpdateConfigResponse, Nothing>(ADAPTER, unknownFields) {
	/**
	 * This message has no builder, so the call always throws AssertionError; use copy to derive a
	 * changed instance.
	 */
	@Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
	override fun newBuilder(): Nothing = throw AssertionError()

	override fun equals(other: Any?): Boolean {
		if (other === this) return true
		if (other !is CheckUpdateConfigResponse) return false
		// Equality also compares unknownFields, but hashCode does not; equal instances still hash
		// alike, so the equals/hashCode contract holds.
		return unknownFields == other.unknownFields && error_code == other.error_code && item_list == other.item_list && product_id == other.product_id && product_max_version == other.product_max_version
	}

	// Cached in the message's hashCode field; unknown fields are not part of the hash
	override fun hashCode(): Int {
		var hashCode = super.hashCode
		// Zero means the hash is not cached yet; a field set whose hash really is 0 is recomputed
		// on every call.
		if (hashCode == 0) {
			hashCode = error_code?.hashCode() ?: 0
			hashCode = hashCode * 37 + item_list.hashCode()
			hashCode = hashCode * 37 + (product_id?.hashCode() ?: 0)
			hashCode = hashCode * 37 + (product_max_version?.hashCode() ?: 0)
			super.hashCode = hashCode
		}
		return hashCode
	}

	override fun toString(): String {
		val result = mutableListOf<String>()
		error_code?.let { result += """error_code=$it""" }
		// Null fields and an empty list are left out, so a response with only error_code 0 prints
		// as CheckUpdateConfigResponse{error_code=0}.
		if (item_list.isNotEmpty()) result += """item_list=$item_list"""
		product_id?.let { result += """product_id=$it""" }
		product_max_version?.let { result += """product_max_version=$it""" }
		return result.joinToString(prefix = "CheckUpdateConfigResponse{", separator = ", ", postfix = "}")
	}

	fun copy(
		error_code: Int? = this.error_code,
		item_list: List<UpdateConfigItem> = this.item_list,
		product_id: String? = this.product_id,
		product_max_version: Int? = this.product_max_version,
		unknownFields: ByteString = this.unknownFields
	) = CheckUpdateConfigResponse(error_code, item_list, product_id, product_max_version, unknownFields)

	companion object {
		@JvmField
		val ADAPTER: ProtoAdapter<CheckUpdateConfigResponse> = object : ProtoAdapter<CheckUpdateConfigResponse>(
			FieldEncoding.LENGTH_DELIMITED,
			CheckUpdateConfigResponse::class,
		) {
			// The size must match what encode writes byte for byte, and encodedSizeWithTag counts
			// a null field as 0 bytes.
			override fun encodedSize(value: CheckUpdateConfigResponse): Int {
				var size = value.unknownFields.size
				size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.error_code)
				size += UpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.item_list)
				size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.product_id)
				size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.product_max_version)
				return size
			}

			override fun encode(writer: ProtoWriter, value: CheckUpdateConfigResponse) {
				ProtoAdapter.INT32.encodeWithTag(writer, 1, value.error_code)
				UpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.item_list)
				ProtoAdapter.STRING.encodeWithTag(writer, 3, value.product_id)
				ProtoAdapter.INT32.encodeWithTag(writer, 4, value.product_max_version)

				// Unknown fields go after the known ones, so tags from a newer schema survive a
				// decode and encode round trip.
				writer.writeBytes(value.unknownFields)
			}

			override fun decode(reader: ProtoReader): CheckUpdateConfigResponse {
                var instance: CheckUpdateConfigResponse

				var error_code: Int? = null
				val item_list = mutableListOf<UpdateConfigItem>()
				var product_id: String? = null
				var product_max_version: Int? = null
				// forEachTag reads tags until the message ends and returns the bytes that
				// readUnknownField gathered; a repeated tag 1, 3 or 4 keeps the last value, while
				// each tag 2 appends one item.
				val unknownFields: ByteString = reader.forEachTag {
					when (it) {
						1 -> error_code = ProtoAdapter.INT32.decode(reader)
						2 -> item_list.add(UpdateConfigItem.ADAPTER.decode(reader))
						3 -> product_id = ProtoAdapter.STRING.decode(reader)
						4 -> product_max_version = ProtoAdapter.INT32.decode(reader)
						else -> reader.readUnknownField(it)
					}
				}
                instance = CheckUpdateConfigResponse(
                    error_code = error_code,
                    item_list = item_list,
                    product_id = product_id,
                    product_max_version = product_max_version,
                    unknownFields = unknownFields
                )

				return instance
			}

			// No field is treated as sensitive, so the same instance is returned unchanged.
			override fun redact(value: CheckUpdateConfigResponse): CheckUpdateConfigResponse = value
		}
	}
}
