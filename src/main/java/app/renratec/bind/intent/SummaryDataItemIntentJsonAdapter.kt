/*
 * Moshi adapter that reads and writes SummaryDataItemIntent as a JSON object with seven keys.
 * fromJson matches each key by its index in options, keeps the value in a local and clears that
 * field's bit in mask0; unknown keys are skipped. When the object ends, the mask chooses between
 * the plain constructor and a reflective call to the Kotlin defaults constructor, which fills in
 * the fields that never appeared. toJson writes all seven keys in a fixed order.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SummaryDataItemIntentJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SummaryDataItemIntent>() {
    /**
     * Each name's position here is the case number in fromJson's when, so reordering one requires
     * changing the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dataDesc", "unit", "ratio",
            "data", "timeRange", "sleep", "wake")

    /**
     * This one nullable String adapter serves all five string fields, and longAdapter serves both
     * Long fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "dataDesc")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "sleep")

    @Volatile
    private var constructorRef: Constructor<SummaryDataItemIntent>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SummaryDataItemIntent)"

    override fun fromJson(reader: JsonReader): SummaryDataItemIntent {
        var dataDesc: String? = null
        var unit: String? = null
        var ratio: String? = null
        var data: String? = null
        var timeRange: String? = null
        var sleep: Long? = null
        var wake: Long? = null
        // Bit i starts set and is cleared once field i is read, even if its JSON value is null.
        // Reading all seven leaves 0xffffff80; reading only data and sleep leaves 0xffffffd7.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dataDesc = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    unit = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    ratio = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    data = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    timeRange = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    sleep = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    wake = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // All seven fields present: call the full constructor; otherwise let the defaults constructor fill the gaps
        if (mask0 == 0xffffff80.toInt()) {
            return SummaryDataItemIntent(dataDesc, unit, ratio, data, timeRange, sleep, wake)
        } else {
            // The target signature is the seven fields, then an int bit mask, then a marker
            // parameter, which receives null in the call below.
            val localConstructor: Constructor<SummaryDataItemIntent> =
                    this.constructorRef ?:  SummaryDataItemIntent::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Long::class.javaObjectType, Long::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // Each field whose bit is still set gets its declared default, so a missing data
            // becomes "0" and a missing sleep becomes 0.
            return localConstructor.newInstance(dataDesc, unit, ratio, data, timeRange, sleep, wake,
                    mask0, null)
        }
    }

    /**
     * A null value is rejected here, so writing nullable values needs this adapter wrapped in
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SummaryDataItemIntent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dataDesc")
        stringAdapter.toJson(writer, value_.dataDesc)
        writer.name("unit")
        stringAdapter.toJson(writer, value_.unit)
        writer.name("ratio")
        stringAdapter.toJson(writer, value_.ratio)
        writer.name("data")
        stringAdapter.toJson(writer, value_.data)
        writer.name("timeRange")
        stringAdapter.toJson(writer, value_.timeRange)
        writer.name("sleep")
        longAdapter.toJson(writer, value_.sleep)
        writer.name("wake")
        longAdapter.toJson(writer, value_.wake)
        writer.endObject()
    }
}
