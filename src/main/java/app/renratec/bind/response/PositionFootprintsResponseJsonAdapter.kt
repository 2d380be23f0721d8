/*
 * Converts PositionFootprintsResponse to and from a JSON object with seven keys. latitude,
 * longitude, drawType and timestamp are required: a missing key throws once the whole object has
 * been read, and a JSON null throws at once. street, tag and isCurrentStreet have defaults, so
 * reading any of them clears its bit in a mask. When all three were read the primary constructor
 * is called; otherwise the cached reflective defaults constructor fills in the rest. Only street
 * accepts JSON null, and toJson writes all seven keys.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PositionFootprintsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PositionFootprintsResponse>() {

    /**
     * Indexes follow constructor order, so for fields with defaults the index is the mask bit:
     * street 2 (4), tag 3 (8), isCurrentStreet 6 (64).
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "latitude",
        "longitude",
        "street",
        "tag",
        "drawType",
        "timestamp",
        "isCurrentStreet"
    )

    /**
     * Shared by latitude and longitude.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType,
        emptySet(),
        "latitude"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "street"
    )
    /**
     * Shared by tag and isCurrentStreet.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "tag"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "drawType"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "timestamp"
    )

    /**
     * Filled on first use and reused by later fromJson calls.
     */
    @Volatile
    private var constructorRef: Constructor<PositionFootprintsResponse>? = null

    override fun fromJson(reader: JsonReader): PositionFootprintsResponse {
        var latitude: Double? = null
        var longitude: Double? = null
        var street: String? = null
        // Starts false, like isCurrentStreet, so a non-null value reaches the primitive boolean
        // parameter when the key is absent.
        var tag: Boolean? = false
        var drawType: String? = null
        var timestamp: Long? = null
        var isCurrentStreet: Boolean? = false
        // Bits 0, 1, 4 and 5 are never cleared because those parameters have no defaults; only
        // bits 2, 3 and 6 change.
        var nulls = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Required fields clear no bit; their presence is checked against null after
                    // endObject.
                    latitude = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                }
                1 -> {
                    longitude = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                }
                2 -> {
                    // An explicit null is kept and still clears bit 2, giving the same null as the
                    // default.
                    street = nullableStringAdapter.fromJson(reader)
                    nulls = nulls and 4.inv()
                }
                3 -> {
                    tag = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
                    nulls = nulls and 8.inv()
                }
                4 -> {
                    drawType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("drawType", "drawType", reader)
                }
                5 -> {
                    timestamp = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                }
                6 -> {
                    isCurrentStreet = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isCurrentStreet", "isCurrentStreet", reader)
                    nulls = nulls and 64.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 所有带默认值的字段都已读取时直接调用主构造函数
        if (nulls == -77) {
            // Bits 2, 3 and 6 are cleared: -1 minus 4, 8 and 64 gives -77. The required fields are
            // still checked here, so a missing latitude throws in this branch too.
            return PositionFootprintsResponse(
                latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                street = street,
                tag = tag!!,
                drawType = drawType ?: throw Util.missingProperty("drawType", "drawType", reader),
                timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
                isCurrentStreet = isCurrentStreet!!
            )
        }

        var constructor = constructorRef
        if (constructor == null) {
            // The seven field types follow constructor order, then come the int mask and the
            // default-constructor marker.
            constructor = PositionFootprintsResponse::class.java.getDeclaredConstructor(
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = constructor
        }
        // For a body with the four required keys plus "tag":true, the mask is -1 with bit 3
        // cleared, -9, so street becomes null and isCurrentStreet false.
        return constructor.newInstance(
            latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
            street,
            tag,
            drawType ?: throw Util.missingProperty("drawType", "drawType", reader),
            timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            isCurrentStreet,
            nulls,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PositionFootprintsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // isCurrentStreet is written too, so a serialized item keeps its current-street flag when
        // it is read back.
        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("street")
        nullableStringAdapter.toJson(writer, value.street)
        writer.name("tag")
        booleanAdapter.toJson(writer, value.tag)
        writer.name("drawType")
        stringAdapter.toJson(writer, value.drawType)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("isCurrentStreet")
        booleanAdapter.toJson(writer, value.isCurrentStreet)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(48)
        sb.append("GeneratedJsonAdapter(").append("PositionFootprintsResponse").append(')')
        return sb.toString()
    }
}
