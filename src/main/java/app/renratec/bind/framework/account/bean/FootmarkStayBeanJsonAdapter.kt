/*
 * Reads and writes FootmarkStayBean as a JSON object through Moshi. fromJson walks the object
 * once, decodes each recognised key with a delegate adapter for its value type and skips unknown
 * keys. It then requires all six properties before calling the constructor. None of the properties
 * has a default, so no bit mask or reflective constructor is needed. toJson emits the six keys in
 * a fixed order.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FootmarkStayBeanJsonAdapter(moshi: Moshi) : JsonAdapter<FootmarkStayBean>() {

    /**
     * selectName returns the position of a key in this list, so arrivalTime is 0 and street is 5,
     * matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("arrivalTime", "leaveTime", "locationId",
        "longitude", "latitude", "street")

    /**
     * longAdapter is shared by arrivalTime, leaveTime and locationId, and doubleAdapter by
     * longitude and latitude.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "arrivalTime")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "longitude")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "street")

    override fun fromJson(reader: JsonReader): FootmarkStayBean {
        reader.beginObject()
        // Every local starts as null to mean not yet seen; a repeated key simply overwrites the
        // earlier value.
        var arrivalTime: Long? = null
        var leaveTime: Long? = null
        var locationId: Long? = null
        var longitude: Double? = null
        var latitude: Double? = null
        var street: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // 不认识的字段，我们选择跳过它
                    reader.skipName()
                    reader.skipValue()
                }
                // A key whose value is JSON null fails at once with unexpectedNull, which is
                // distinct from an absent key, reported only after the loop.
                0 -> arrivalTime =
                    longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
                1 -> leaveTime =
                    longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("leaveTime", "leaveTime", reader)
                2 -> locationId =
                    longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("locationId", "locationId", reader)
                3 -> longitude =
                    doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("longitude", "longitude", reader)
                4 -> latitude =
                    doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("latitude", "latitude", reader)
                5 -> street =
                    stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("street", "street", reader)
            }
        }
        reader.endObject()
        // Each absent key throws missingProperty, checked in parameter order, so with both
        // leaveTime and street missing the error names leaveTime.
        return FootmarkStayBean(
            arrivalTime = arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime",
                reader),
            leaveTime = leaveTime ?: throw Util.missingProperty("leaveTime", "leaveTime", reader),
            locationId = locationId ?: throw Util.missingProperty("locationId", "locationId", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            street = street ?: throw Util.missingProperty("street", "street", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FootmarkStayBean?) {
        if (value == null) {
            // Null is rejected; wrap this adapter with nullSafe() to write JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("arrivalTime")
        longAdapter.toJson(writer, value.arrivalTime)
        writer.name("leaveTime")
        longAdapter.toJson(writer, value.leaveTime)
        writer.name("locationId")
        longAdapter.toJson(writer, value.locationId)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("street")
        stringAdapter.toJson(writer, value.street)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the exact length: 21 characters for the prefix, 16 for the class name and 1 for
        // the parenthesis.
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("FootmarkStayBean").append(')')
        }
    }
}
