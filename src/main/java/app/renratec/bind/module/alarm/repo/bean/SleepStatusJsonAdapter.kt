/*
 * Reads and writes SleepStatus as a JSON object with the keys isSleeping, time and
 * lastSleepDuration. fromJson collects each field into a nullable local and skips unknown keys.
 * After the object closes, it checks that every field was seen, so the constructor only runs once
 * all three values are present. A single Long adapter serves both time and lastSleepDuration.
 */
package app.renratec.bind.module.alarm.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SleepStatusJsonAdapter(moshi: Moshi) : JsonAdapter<SleepStatus>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isSleeping", "time", "lastSleepDuration")

    private val isSleepingAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isSleeping")

    /**
     * The adapter is named for time but also reads and writes lastSleepDuration, since both are
     * Long.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "time")

    @Override
    override fun fromJson(reader: JsonReader): SleepStatus {
        reader.beginObject()
        // The locals start as null so that a missing key can be told apart from a present one once
        // the loop ends.
        var isSleeping: Boolean? = null
        var time: Long? = null
        var lastSleepDuration: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isSleeping = isSleepingAdapter.fromJson(reader)
                    // An explicit JSON null, as in "isSleeping": null, fails here at once, before
                    // the loop reaches any later key.
                    if (isSleeping == null) {
                        throw Util.unexpectedNull("isSleeping", "isSleeping", reader)
                    }
                }
                1 -> {
                    time = longAdapter.fromJson(reader)
                    if (time == null) {
                        throw Util.unexpectedNull("time", "time", reader)
                    }
                }
                2 -> {
                    lastSleepDuration = longAdapter.fromJson(reader)
                    if (lastSleepDuration == null) {
                        throw Util.unexpectedNull("lastSleepDuration", "lastSleepDuration", reader)
                    }
                }
            }
        }
        reader.endObject()
        // This is reached only when a key never appeared at all; a duplicate key is not an error,
        // because the last value read wins.
        if (isSleeping == null) {
            throw Util.missingProperty("isSleeping", "isSleeping", reader)
        }
        if (time == null) {
            throw Util.missingProperty("time", "time", reader)
        }
        if (lastSleepDuration == null) {
            throw Util.missingProperty("lastSleepDuration", "lastSleepDuration", reader)
        }
        return SleepStatus(isSleeping, time, lastSleepDuration)
    }

    @Override
    override fun toJson(writer: JsonWriter, value_: SleepStatus?) {
        // Only a non-null value can be written; callers that need null output must use the
        // nullSafe wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isSleeping")
        isSleepingAdapter.toJson(writer, value_.isSleeping)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.name("lastSleepDuration")
        longAdapter.toJson(writer, value_.lastSleepDuration)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SleepStatus").append(')')
    }
}
