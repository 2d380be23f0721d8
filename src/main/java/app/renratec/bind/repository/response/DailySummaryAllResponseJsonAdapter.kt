/*
 * Reads and writes DailySummaryAllResponse as a JSON object through Moshi. fromJson walks the
 * object's names, hands each value to a Long or list adapter, and clears one bit of mask0 for each
 * field it reads. The mask then selects the plain constructor when all three fields arrived, or
 * else a cached default-argument constructor that fills in the absent ones. toJson always writes
 * all three names in order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [DailySummaryAllResponse].
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
public class DailySummaryAllResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<DailySummaryAllResponse>() {
    /**
     * selectName returns 0, 1 and 2 for these names in this order. Any other name returns -1 and
     * is skipped together with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("daysTogether", "arriveList",
            "recentSevenDays")

    /**
     * This is a boxed Long adapter, so daysTogether can be read or written as a JSON null.
     */
    private val daysTogetherAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "daysTogether")

    private val arriveListAdapter:
            JsonAdapter<List<DailySummaryArriveItemResponse>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            DailySummaryArriveItemResponse::class.java), emptySet(), "arriveList")

    private val recentSevenDaysAdapter:
            JsonAdapter<List<DailySummaryRecentDayResponse>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            DailySummaryRecentDayResponse::class.java), emptySet(), "recentSevenDays")

    @Volatile
    private var constructorRef: Constructor<DailySummaryAllResponse>? = null

    public override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("DailySummaryAllResponse").append(')')
            }

    public override fun fromJson(reader: JsonReader): DailySummaryAllResponse {
        var daysTogether: Long? = null
        var arriveList: List<DailySummaryArriveItemResponse>? = null
        var recentSevenDays: List<DailySummaryRecentDayResponse>? = null
        // Bits 0, 1 and 2 mark daysTogether, arriveList and recentSevenDays as still absent. Each
        // read clears its bit, so reading all three leaves 0xfffffff8.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
        when (reader.selectName(options)) {
        -1 -> {
                                reader.skipName()
                                reader.skipValue()
                            }
        0 -> {
                                // An explicit JSON null is accepted and still clears bit 0, so it
                                // counts as present and is passed straight through as null.
                                daysTogether = daysTogetherAdapter.fromJson(reader)
                                mask0 = mask0 and 0xfffffffe.toInt()
                            }
        1 -> {
                                // Unlike daysTogether, a null list throws instead of falling back
                                // to emptyList.
                                arriveList =
                                        arriveListAdapter.fromJson(reader)
                                                ?: throw Util.unexpectedNull("arriveList", "arriveList", reader)
                                mask0 = mask0 and 0xfffffffd.toInt()
                            }
        2 -> {
                                recentSevenDays =
                                        recentSevenDaysAdapter.fromJson(reader)
                                                ?: throw Util.unexpectedNull("recentSevenDays", "recentSevenDays", reader)
                                mask0 = mask0 and 0xfffffffb.toInt()
                            }
        }
        }
        reader.endObject()
        if (mask0 == 0xfffffff8.toInt()) {
        return DailySummaryAllResponse(
                daysTogether,
                arriveList!!,
                recentSevenDays!!
                )
        }
        // Example: if only arriveList is present, mask0 is 0xfffffffd and bits 0 and 2 stay set,
        // so this constructor gives daysTogether null and recentSevenDays emptyList. The lookup is
        // stored in constructorRef for later calls.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<DailySummaryAllResponse> =
                this.constructorRef ?:
        DailySummaryAllResponse::class.java.getDeclaredConstructor(Long::class.javaObjectType,
            List::class.java, List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
        daysTogether,
        arriveList,
        recentSevenDays,
        mask0,
        null
        )
        }

    /**
     * A null argument throws, so nullable values need nullSafe(). daysTogether is handed to its
     * adapter even when it is null.
     */
    public override fun toJson(writer: JsonWriter, response: DailySummaryAllResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("daysTogether")
        daysTogetherAdapter.toJson(writer, response.daysTogether)
        writer.name("arriveList")
        arriveListAdapter.toJson(writer, response.arriveList)
        writer.name("recentSevenDays")
        recentSevenDaysAdapter.toJson(writer, response.recentSevenDays)
        writer.endObject()
    }
}
