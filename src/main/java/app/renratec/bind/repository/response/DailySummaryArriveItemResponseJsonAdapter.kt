/*
 * Converts DailySummaryArriveItemResponse to and from a JSON object with Moshi. fromJson reads
 * each known name through one shared String adapter or one shared Long adapter, and clears a bit
 * of mask0 for every field it sees. After the object ends, a full mask calls the plain constructor
 * and a partial one calls the cached default-argument constructor. toJson writes all five fields
 * in declaration order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [DailySummaryArriveItemResponse].
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
public class DailySummaryArriveItemResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<DailySummaryArriveItemResponse>() {
    /**
     * This order gives selectName the indices 0 to 4, which match the when branches and the bit
     * positions in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("arrivalTime", "street", "stayTime",
            "startTimestamp", "endTimestamp")

    /**
     * Shared by arrivalTime and street.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "arrivalTime")

    /**
     * Shared by stayTime, startTimestamp and endTimestamp. It is boxed, so nulls pass through in
     * both directions.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "stayTime")

    @Volatile
    private var constructorRef: Constructor<DailySummaryArriveItemResponse>? = null

    public override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("DailySummaryArriveItemResponse").append(')')
            }

    public override fun fromJson(reader: JsonReader):
            DailySummaryArriveItemResponse {
        var arrivalTime: String? = null
        var street: String? = null
        var stayTime: Long? = null
        var startTimestamp: Long? = null
        var endTimestamp: Long? = null
        // Bit i, counting from 0, stands for the field at index i of options. Reading all five
        // fields clears bits 0 to 4 and leaves 0xffffffe0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
        when (reader.selectName(options)) {
        -1 -> {
                                reader.skipName()
                                reader.skipValue()
                            }
        0 -> {
                                // The string fields reject a JSON null with an error naming the
                                // field. The three Long branches store null and still clear their
                                // bits.
                                arrivalTime =
                                        stringAdapter.fromJson(reader)
                                                ?: throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
                                mask0 = mask0 and 0xfffffffe.toInt()
                            }
        1 -> {
                                street =
                                        stringAdapter.fromJson(reader)
                                                ?: throw Util.unexpectedNull("street", "street", reader)
                                mask0 = mask0 and 0xfffffffd.toInt()
                            }
        2 -> {
                                stayTime = longAdapter.fromJson(reader)
                                mask0 = mask0 and 0xfffffffb.toInt()
                            }
        3 -> {
                                startTimestamp = longAdapter.fromJson(reader)
                                mask0 = mask0 and 0xfffffff7.toInt()
                            }
        4 -> {
                                endTimestamp = longAdapter.fromJson(reader)
                                mask0 = mask0 and 0xffffffef.toInt()
                            }
        }
        }
        reader.endObject()
        // This equality holds only when all five names appeared, so the !! on the two strings
        // below cannot fail.
        if (mask0 == 0xffffffe0.toInt()) {
        return DailySummaryArriveItemResponse(
                arrivalTime!!,
                street!!,
                stayTime,
                startTimestamp,
                endTimestamp
                )
        }
        // Example: with only street and stayTime present, mask0 is 0xfffffff9 and bits 0, 3 and 4
        // stay set. arrivalTime then gets "" and both timestamps get null from their defaults.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<DailySummaryArriveItemResponse> =
                this.constructorRef ?:
        DailySummaryArriveItemResponse::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Long::class.javaObjectType, Long::class.javaObjectType,
            Long::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, which sets the default-argument
        // constructor apart from the primary one.
        return localConstructor.newInstance(
        arrivalTime,
        street,
        stayTime,
        startTimestamp,
        endTimestamp,
        mask0,
        null
        )
        }

    /**
     * The input must not be null. The three Long fields are handed to longAdapter even when they
     * are null.
     */
    public override fun toJson(writer: JsonWriter, response: DailySummaryArriveItemResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("arrivalTime")
        stringAdapter.toJson(writer, response.arrivalTime)
        writer.name("street")
        stringAdapter.toJson(writer, response.street)
        writer.name("stayTime")
        longAdapter.toJson(writer, response.stayTime)
        writer.name("startTimestamp")
        longAdapter.toJson(writer, response.startTimestamp)
        writer.name("endTimestamp")
        longAdapter.toJson(writer, response.endTimestamp)
        writer.endObject()
    }
}
