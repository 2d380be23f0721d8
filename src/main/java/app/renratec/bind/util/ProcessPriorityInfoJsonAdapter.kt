/*
 * Converts ProcessPriorityInfo to and from a JSON object with seven keys. pid, tid, threadPriority
 * and processName are required, while oomAdj, importance and nicePriority may be null or absent.
 * fromJson reads the keys in any order into nullable locals and skips unknown names. It rejects a
 * null value for a required key as soon as it is read. It checks for absent required keys only
 * after the object is closed. toJson always writes all seven keys in declaration order.
 */
package app.renratec.bind.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProcessPriorityInfoJsonAdapter(

    moshi: Moshi

) : JsonAdapter<ProcessPriorityInfo>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "pid",
            "tid",
            "threadPriority",
            "oomAdj",
            "importance",
            "nicePriority",
            "processName"
        )

    /**
     * Int::class.java is the primitive int type, so this adapter serves only the three required
     * integer fields.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "pid")

    /**
     * javaObjectType asks Moshi for the boxed Integer adapter, which maps JSON null to a Kotlin
     * null for the optional fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "oomAdj")

    /**
     * processName is non-null in the bean, so this String adapter is typed non-null, and a null
     * read is caught below.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "processName")

    override fun fromJson(reader: JsonReader): ProcessPriorityInfo {
        reader.beginObject()
        // Even required fields start as nullable locals, so that a key never seen stays null and
        // is caught after endObject.
        var pid: Int? = null
        var tid: Int? = null
        var threadPriority: Int? = null
        var oomAdj: Int? = null
        var importance: Int? = null
        var nicePriority: Int? = null
        var processName: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A null here means the key was present with a null value, which unexpectedNull
                // reports; an absent key is caught later by missingProperty.
                0 -> pid =
                    intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pid", "pid", reader)

                1 -> tid =
                    intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tid", "tid", reader)

                2 -> threadPriority =
                    intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "threadPriority",
                            "threadPriority",
                            reader
                        )

                // The optional fields accept null directly, and a later duplicate key still
                // overwrites the earlier value.
                3 -> oomAdj = nullableIntAdapter.fromJson(reader)
                4 -> importance = nullableIntAdapter.fromJson(reader)
                5 -> nicePriority = nullableIntAdapter.fromJson(reader)
                6 ->
                    processName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "processName",
                                "processName",
                                reader
                            )
            }
        }
        // The object must be fully consumed before the required checks, so an error is raised only
        // after every key has been seen.
        reader.endObject()
        // For example, {"pid":1,"tid":2,"threadPriority":0,"processName":"x"} builds a bean with
        // oomAdj, importance and nicePriority null, while dropping "tid" raises missingProperty.
        return ProcessPriorityInfo(
            pid =
                pid
                    ?: throw Util.missingProperty("pid", "pid", reader),
            tid =
                tid
                    ?: throw Util.missingProperty("tid", "tid", reader),
            threadPriority =
                threadPriority
                    ?: throw Util.missingProperty(
                        "threadPriority",
                        "threadPriority",
                        reader
                    ),
            oomAdj = oomAdj,
            importance = importance,
            nicePriority = nicePriority,
            processName =
                processName
                    ?: throw Util.missingProperty(
                        "processName",
                        "processName",
                        reader
                    )
        )
    }

    override fun toJson(writer: JsonWriter, value: ProcessPriorityInfo?) {
        // The adapter refuses a null bean; callers needing JSON null must wrap it with nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("pid")
        intAdapter.toJson(writer, value.pid)
        writer.name("tid")
        intAdapter.toJson(writer, value.tid)
        writer.name("threadPriority")
        intAdapter.toJson(writer, value.threadPriority)
        // The nullable fields are passed to the adapter even when null rather than skipped, so the
        // writer's settings decide how they appear.
        writer.name("oomAdj")
        nullableIntAdapter.toJson(writer, value.oomAdj)
        writer.name("importance")
        nullableIntAdapter.toJson(writer, value.importance)
        writer.name("nicePriority")
        nullableIntAdapter.toJson(writer, value.nicePriority)
        writer.name("processName")
        stringAdapter.toJson(writer, value.processName)
        writer.endObject()
    }

    /**
     * The capacity 41 is the exact length of GeneratedJsonAdapter(ProcessPriorityInfo): 21 + 19 +
     * 1 characters.
     */
    override fun toString(): String =
        buildString(41) {

            append("GeneratedJsonAdapter(")
            append("ProcessPriorityInfo")
            append(')')
        }
}
