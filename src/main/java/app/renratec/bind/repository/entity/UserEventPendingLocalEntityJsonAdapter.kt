/*
 * Converts UserEventPendingLocalEntity to and from a JSON object whose single key, events, holds a
 * list of UserEventReportIBO. The list is encoded by an adapter Moshi builds for that element
 * type. events is required and must not be null: reading fails both when the key is absent and
 * when its value is null.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.business.ibo.UserEventReportIBO
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserEventPendingLocalEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserEventPendingLocalEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("events")

    /**
     * Types.newParameterizedType describes List<UserEventReportIBO>, so Moshi returns a list
     * adapter that passes each element to the adapter for UserEventReportIBO.
     */
    private val listOfUserEventReportIBOAdapter: JsonAdapter<List<UserEventReportIBO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, UserEventReportIBO::class.java),
            emptySet(), "events")

    override fun toJson(writer: JsonWriter, entity: UserEventPendingLocalEntity?) {
        if (entity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("events")
        // The list is written whole through the list adapter; an empty list produces an empty JSON
        // array.
        this.listOfUserEventReportIBOAdapter.toJson(writer, entity.events)

        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): UserEventPendingLocalEntity? {
        reader.beginObject()

        var events: List<UserEventReportIBO>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    events = this.listOfUserEventReportIBOAdapter.fromJson(reader)
                    // An explicit JSON null fails at once with an error naming events and the
                    // reader's path; an empty list is accepted.
                    if (events == null) {
                        throw Util.unexpectedNull("events", "events", reader)
                    }
                }
            }
        }

        reader.endObject()

        // events can still be null here only if the key never appeared, since a null value has
        // already thrown.
        if (events == null) {
            throw Util.missingProperty("events", "events", reader)
        } else {
            return UserEventPendingLocalEntity(events)
        }
    }

    /**
     * The capacity 49 is 20 + 1 + 27 + 1, the exact length of
     * GeneratedJsonAdapter(UserEventPendingLocalEntity).
     */
    override fun toString(): String {
        val stringBuilder = StringBuilder(49)
        stringBuilder.append("GeneratedJsonAdapter").append('(').append("UserEventPendingLocalEntity").append(')')
        return stringBuilder.toString()
    }
}
