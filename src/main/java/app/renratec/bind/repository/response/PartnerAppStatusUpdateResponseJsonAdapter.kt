/*
 * Converts between JSON objects and PartnerAppStatusUpdateResponse with Moshi, using nullable
 * adapters for its string and long properties. fromJson reads keys by index into locals and builds
 * the object directly. It needs no mask or reflective constructor because both properties accept
 * null. toJson writes both keys every time.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PartnerAppStatusUpdateResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PartnerAppStatusUpdateResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pageName", "statusTime")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "pageName")

    /**
     * javaObjectType asks for the boxed Long adapter, matching the nullable Long property.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "statusTime")

    /**
     * 52 is the exact length: 21 for the prefix, 30 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("PartnerAppStatusUpdateResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PartnerAppStatusUpdateResponse {
        var pageName: String? = null
        var statusTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                // A missing key and an explicit JSON null both leave null here, so the built
                // object cannot tell them apart.
                0 -> pageName = nullableStringAdapter.fromJson(reader)

                1 -> statusTime = nullableLongAdapter.fromJson(reader)

                -1 -> {
                    // Unknown keys are skipped without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PartnerAppStatusUpdateResponse(
            pageName = pageName,
            statusTime = statusTime
        )
    }

    override fun toJson(writer: JsonWriter, value_: PartnerAppStatusUpdateResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageName")
        nullableStringAdapter.toJson(writer, value_.pageName)
        writer.name("statusTime")
        nullableLongAdapter.toJson(writer, value_.statusTime)
        writer.endObject()
    }
}
