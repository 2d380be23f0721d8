/*
 * Decodes and encodes one track segment as a JSON object with eight required keys through Moshi.
 * The key table, the three shared value adapters and the two methods must stay in step: fromJson
 * dispatches on each key's index in the table, and toJson writes the same keys in the same order.
 * Decoding fails on a null value or a missing key rather than producing a partial bean.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class FootmarkDayTrackInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<FootmarkDayTrackInfoBean>() {
    /**
     * The index of each name here is the case number matched in fromJson, so reordering or
     * inserting names changes which property a key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "segId", "speed", "segTime", "distance",
        "endPoint", "startPoint", "endTimestamp", "startTimestamp"
    )

    /**
     * One adapter per value type is shared by every property of that type; the name given is only
     * the first property that uses it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "segId"
    )

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.java, emptySet(),
        "speed"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet(),
        "segTime"
    )

    /**
     * Keys may come in any order; a repeated key overwrites the earlier value, so the last one
     * wins.
     */
    override fun fromJson(reader: JsonReader): FootmarkDayTrackInfoBean {
        var segId: String? = null
        var speed: Float? = null
        var segTime: Long? = null
        var distance: Float? = null
        var endPoint: String? = null
        var startPoint: String? = null
        var endTimestamp: Long? = null
        var startTimestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A value that decodes to null fails at once with Util.unexpectedNull naming the
                // property and reader position.
                0 -> segId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "segId", "segId", reader
                )
                1 -> speed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "speed", "speed", reader
                )
                2 -> segTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "segTime", "segTime", reader
                )
                3 -> distance = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "distance", "distance",
                    reader
                )
                4 -> endPoint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endPoint", "endPoint", reader
                )
                5 -> startPoint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startPoint", "startPoint",
                    reader
                )
                6 -> endTimestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endTimestamp", "endTimestamp",
                    reader
                )
                7 -> startTimestamp = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull(
                            "startTimestamp", "startTimestamp", reader
                        )
            }
        }
        reader.endObject()
        // Each key absent from the object is only caught here, after endObject, and raises
        // Util.missingProperty.
        return FootmarkDayTrackInfoBean(
            segId = segId ?: throw Util.missingProperty("segId", "segId", reader),
            speed = speed ?: throw Util.missingProperty("speed", "speed", reader),
            segTime = segTime ?: throw Util.missingProperty("segTime", "segTime",
                reader),
            distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
            endPoint = endPoint ?: throw Util.missingProperty("endPoint", "endPoint", reader),
            startPoint = startPoint ?: throw Util.missingProperty("startPoint", "startPoint",
                reader),
            endTimestamp = endTimestamp ?: throw Util.missingProperty("endTimestamp", "endTimestamp",
                reader),
            startTimestamp = startTimestamp ?: throw
            Util.missingProperty("startTimestamp", "startTimestamp", reader)
        )
    }

    /**
     * A null bean is rejected; callers that need to write null must use the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: FootmarkDayTrackInfoBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("segId")
        stringAdapter.toJson(writer, value_.segId)
        writer.name("speed")
        floatAdapter.toJson(writer, value_.speed)
        writer.name("segTime")
        longAdapter.toJson(writer, value_.segTime)
        writer.name("distance")
        floatAdapter.toJson(writer, value_.distance)
        writer.name("endPoint")
        stringAdapter.toJson(writer, value_.endPoint)
        writer.name("startPoint")
        stringAdapter.toJson(writer, value_.startPoint)
        writer.name("endTimestamp")
        longAdapter.toJson(writer, value_.endTimestamp)
        writer.name("startTimestamp")
        longAdapter.toJson(writer, value_.startTimestamp)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 46 is exactly the result's length: 21 for "GeneratedJsonAdapter(", 24 for
        // the class name and 1 for the closing bracket.
        return StringBuilder(46).append("GeneratedJsonAdapter(").append("FootmarkDayTrackInfoBean").append(')').toString()
    }

}
