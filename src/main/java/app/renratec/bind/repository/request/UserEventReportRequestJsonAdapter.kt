/*
 * Converts UserEventReportRequest to and from a JSON object with the keys "timestamp" and
 * "events". fromJson reads the keys in any order into local holders and builds the request only
 * after the object closes. Both keys are required, and neither may be null. toJson writes the same
 * two keys in a fixed order through the same nested adapters, so a written request reads back with
 * the same values.
 */
package app.renratec.bind.repository.request

import app.renratec.bind.business.ibo.UserEventReportIBO
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserEventReportRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UserEventReportRequest>() {
    /**
     * Index 0 is "timestamp" and index 1 is "events". selectName returns these indexes, so this
     * order must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "events")

    private val timestampAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "timestamp")

    /**
     * The element type is given as a parameterized List type, so the nested adapter reads each
     * array element as a UserEventReportIBO.
     */
    private val eventsAdapter: JsonAdapter<List<UserEventReportIBO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        UserEventReportIBO::class.java), emptySet(), "events")

    override fun fromJson(reader: JsonReader): UserEventReportRequest {
        var timestamp: Long? = null
        var events: List<UserEventReportIBO>? = null
        reader.beginObject()
        // A key that appears twice replaces the earlier value, because each branch simply assigns
        // to its holder.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    timestamp = timestampAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("timestamp", "timestamp", reader)
                1 ->
                    events = eventsAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("events", "events",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A holder that is still null here means its key never appeared. A key that was present
        // with a JSON null was already rejected inside the loop.
        return UserEventReportRequest(
                    timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp",
            reader),
                    events = events ?: throw Util.missingProperty("events", "events", reader))
    }

    /**
     * A null request is rejected, not written. Callers that need null support must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: UserEventReportRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
            "values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value.timestamp)
        writer.name("events")
        eventsAdapter.toJson(writer, value.events)
        writer.endObject()
    }

    /**
     * The capacity 44 is the exact length of the result: 21 characters for the prefix, 22 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("UserEventReportRequest").append(')')
    }
}
