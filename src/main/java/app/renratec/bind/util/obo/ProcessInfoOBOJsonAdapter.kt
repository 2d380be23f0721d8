/*
 * Converts ProcessInfoOBO objects to and from JSON with Moshi. fromJson reads keys in any order
 * into nullable locals, using their positions in options, and then calls the constructor directly.
 * Only processState is required, so it alone throws when null or absent; any other missing or null
 * key leaves that property null. toJson writes the eleven keys back in a fixed order.
 */
package app.renratec.bind.util.obo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import enums.ProcessState

/**
 * The Moshi instance is used only during construction, to look up the five delegate adapters.
 */
public class ProcessInfoOBOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProcessInfoOBO>() {
    /**
     * Key position maps to the when branches in fromJson, from pid at 0 to memoryUsedRatio at 10.
     * Reordering this list requires the same change there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pid",
            "processName", "threadPriority", "oomAdj", "importance", "nicePriority",
            "processState", "processStateCode", "memoryUsedBytes", "memoryTotalBytes",
            "memoryUsedRatio")

    /**
     * Uses the boxed Int type, so a JSON null reads as null instead of failing. Shared by pid,
     * threadPriority, oomAdj, importance, nicePriority and processStateCode.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "pid")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "processName")

    /**
     * Declared non-null; fromJson turns a null result for processState into an unexpectedNull
     * error.
     */
    private val processStateAdapter: JsonAdapter<ProcessState> =
        moshi.adapter(ProcessState::class.java, emptySet(), "processState")

    /**
     * Shared by memoryUsedBytes and memoryTotalBytes, both of which may be null.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "memoryUsedBytes")

    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "memoryUsedRatio")

    /**
     * Capacity 36 is the exact output length: a 21-character prefix, 14 characters for
     * ProcessInfoOBO and the closing parenthesis.
     */
    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("ProcessInfoOBO").append(')') }

    public override fun fromJson(reader: JsonReader): ProcessInfoOBO {
        // For every property except processState, the starting null is also the final value when
        // the key never appears.
        var pid: Int? = null
        var processName: String? = null
        var threadPriority: Int? = null
        var oomAdj: Int? = null
        var importance: Int? = null
        var nicePriority: Int? = null
        var processState: ProcessState? = null
        var processStateCode: Int? = null
        var memoryUsedBytes: Long? = null
        var memoryTotalBytes: Long? = null
        var memoryUsedRatio: Double? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pid = intAdapter.fromJson(reader)
                1 -> processName = stringAdapter.fromJson(reader)
                2 -> threadPriority = intAdapter.fromJson(reader)
                3 -> oomAdj = intAdapter.fromJson(reader)
                4 -> importance = intAdapter.fromJson(reader)
                5 -> nicePriority = intAdapter.fromJson(reader)
                // The only required key: an explicit null throws here, and an absent key throws
                // missingProperty after the loop.
                6 -> processState = processStateAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("processState", "processState", reader)
                7 -> processStateCode = intAdapter.fromJson(reader)
                8 -> memoryUsedBytes = longAdapter.fromJson(reader)
                9 -> memoryTotalBytes = longAdapter.fromJson(reader)
                10 -> memoryUsedRatio = doubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every constructor parameter is passed explicitly, so no default-argument mask or
        // reflective constructor is needed here.
        return ProcessInfoOBO(
            pid = pid,
            processName = processName,
            threadPriority = threadPriority,
            oomAdj = oomAdj,
            importance = importance,
            nicePriority = nicePriority,
            processState = processState ?: throw Util.missingProperty("processState",
                "processState", reader),
            processStateCode = processStateCode,
            memoryUsedBytes = memoryUsedBytes,
            memoryTotalBytes = memoryTotalBytes,
            memoryUsedRatio = memoryUsedRatio,
        )
    }

    /**
     * A null value throws instead of writing JSON null. All eleven keys are always written, and
     * the writer's serializeNulls setting decides whether null-valued pairs appear in the output.
     */
    public override fun toJson(writer: JsonWriter, value_: ProcessInfoOBO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pid")
        intAdapter.toJson(writer, value_.pid)
        writer.name("processName")
        stringAdapter.toJson(writer, value_.processName)
        writer.name("threadPriority")
        intAdapter.toJson(writer, value_.threadPriority)
        writer.name("oomAdj")
        intAdapter.toJson(writer, value_.oomAdj)
        writer.name("importance")
        intAdapter.toJson(writer, value_.importance)
        writer.name("nicePriority")
        intAdapter.toJson(writer, value_.nicePriority)
        writer.name("processState")
        processStateAdapter.toJson(writer, value_.processState)
        writer.name("processStateCode")
        intAdapter.toJson(writer, value_.processStateCode)
        writer.name("memoryUsedBytes")
        longAdapter.toJson(writer, value_.memoryUsedBytes)
        writer.name("memoryTotalBytes")
        longAdapter.toJson(writer, value_.memoryTotalBytes)
        writer.name("memoryUsedRatio")
        doubleAdapter.toJson(writer, value_.memoryUsedRatio)
        writer.endObject()
    }
}
