/*
 * Converts AddressRectifySaveDTO to and from a JSON object with four string fields and a nested
 * rectify object, using Moshi. One String adapter is shared by the four original* fields, and
 * rectify is handed to the adapter Moshi supplies for RectifyBean. Parsing collects values in
 * nullable locals in any key order and constructs the DTO only once the object has ended.
 */
package app.renratec.bind.exchange.network

import app.renratec.bind.singleton.operation.dialog.RectifyBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class AddressRectifySaveDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressRectifySaveDTO>() {
    /**
     * The indexes 0 to 4 returned by selectName follow this order, and the when in fromJson
     * depends on it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("originalLongitude", "originalLatitude", "originalName", "originalAddress", "rectify")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(), "originalLongitude"
        )

    /**
     * This delegate reads and writes the nested rectify value entirely; this adapter only places
     * it under the rectify key.
     */
    private val rectifyBeanAdapter: JsonAdapter<RectifyBean> =
        moshi.adapter(RectifyBean::class.java,
                emptySet(), "rectify")

    override fun fromJson(reader: JsonReader): AddressRectifySaveDTO {
        reader.beginObject()
        var originalLongitude: String? = null
        var originalLatitude: String? = null
        var originalName: String? = null
        var originalAddress: String? = null
        var rectify: RectifyBean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> originalLongitude = stringAdapter.fromJson(reader) ?: throw unexpectedNull("originalLongitude", "originalLongitude", reader)
                1 -> originalLatitude = stringAdapter.fromJson(reader) ?: throw unexpectedNull("originalLatitude", "originalLatitude", reader)
                2 -> originalName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("originalName", "originalName", reader)
                3 -> originalAddress = stringAdapter.fromJson(reader) ?: throw unexpectedNull("originalAddress", "originalAddress", reader)
                4 -> rectify = rectifyBeanAdapter.fromJson(reader) ?: throw unexpectedNull("rectify", "rectify", reader)
                -1 -> {
                    // Unrecognised keys and their values, including nested objects, are skipped
                    // rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All five properties are required. For example, an object lacking originalName throws
        // missingProperty for that field even if the other four are present. An explicit null for
        // any field fails earlier, in the loop, with unexpectedNull.
        return AddressRectifySaveDTO(originalLongitude = originalLongitude ?: throw missingProperty(
            "originalLongitude", "originalLongitude", reader), originalLatitude = originalLatitude ?: throw missingProperty(
            "originalLatitude", "originalLatitude", reader), originalName = originalName ?: throw missingProperty("originalName", "originalName", reader), originalAddress = originalAddress ?: throw missingProperty("originalAddress", "originalAddress", reader), rectify = rectify ?: throw missingProperty("rectify", "rectify", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_ : AddressRectifySaveDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        // Keys are written in a fixed order that matches the options table. Every field is always
        // written, since none of them is nullable.
        writer.beginObject()
        writer.name("originalLongitude")
        stringAdapter.toJson(writer, value_.originalLongitude)
        writer.name("originalLatitude")
        stringAdapter.toJson(writer, value_.originalLatitude)
        writer.name("originalName")
        stringAdapter.toJson(writer, value_.originalName)
        writer.name("originalAddress")
        stringAdapter.toJson(writer, value_.originalAddress)
        writer.name("rectify")
        rectifyBeanAdapter.toJson(writer, value_.rectify)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AddressRectifySaveDTO").append(')')
        }
}
