/*
 * Converts LastExitReasonGetOBO objects to and from JSON objects with Moshi. fromJson walks the
 * object once and matches each key to a position in the options table. It stores each value in a
 * local variable and uses mask0 to record whether desc was seen. After the object closes, it
 * builds the result through the ordinary constructor, or, when desc was absent, through a
 * reflective default-argument constructor cached in constructorRef. toJson writes the thirteen
 * properties back in the same fixed key order; every key except desc is required and must be
 * non-null.
 */
package app.renratec.bind.util.obo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only while this adapter is being built, to look up the four delegate
 * adapters below.
 */
public class LastExitReasonGetOBOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LastExitReasonGetOBO>() {
    /**
     * Key order sets the index that selectName returns, so code is 0 and totalMem is 12. The when
     * branches in fromJson depend on these positions, so any reordering here must be repeated
     * there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "reason", "desc",
            "timestamp", "pid", "status", "realUid", "packageUid", "processName", "importance",
            "pss", "rss", "totalMem")

    /**
     * One primitive int adapter serves code, pid, status, realUid, packageUid and importance. The
     * trailing name is only passed to Moshi for its messages and does not limit which properties
     * use the adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "code")

    /**
     * Shared by reason and processName, the two strings that must be non-null; desc uses the
     * separate nullable adapter below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "reason")

    /**
     * Only desc reads through this adapter, so a JSON null there is stored as null instead of
     * raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "desc")

    /**
     * Shared by timestamp, pss, rss and totalMem, all required.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "timestamp")

    /**
     * Filled on the first pass through the default-argument branch of fromJson and reused
     * afterwards, so the reflective lookup is not repeated. Volatile makes the stored reference
     * visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<LastExitReasonGetOBO>? = null

    /**
     * Capacity 42 is the exact output length: a 21-character prefix, 20 characters of class name
     * and the closing parenthesis.
     */
    public override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("LastExitReasonGetOBO").append(')') }

    /**
     * Reads one JSON object in a single pass: each value is decoded by the adapter for its type,
     * and the constructor path is chosen only after the closing brace.
     */
    public override fun fromJson(reader: JsonReader): LastExitReasonGetOBO {
        // Each local starts as null, so after the loop a null means the key never appeared (or,
        // for desc only, appeared with a null value).
        var code: Int? = null
        var reason: String? = null
        var desc: String? = null
        var timestamp: Long? = null
        var pid: Int? = null
        var status: Int? = null
        var realUid: Int? = null
        var packageUid: Int? = null
        var processName: String? = null
        var importance: Int? = null
        var pss: Long? = null
        var rss: Long? = null
        var totalMem: Long? = null
        // Bits stay set for parameters that must take their default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key throws at once via unexpectedNull. A repeated key
                // overwrites the earlier value, so the last occurrence wins.
                0 -> code = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("code", "code", reader)
                1 -> reason = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("reason", "reason", reader)
                2 -> {
                    desc = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2, which belongs to desc, the third constructor parameter: -1
                    // (0xffffffff) and 0xfffffffb gives 0xfffffffb. An explicit JSON null still
                    // clears the bit, so desc becomes null rather than its default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> timestamp = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("timestamp", "timestamp", reader)
                4 -> pid = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pid", "pid", reader)
                5 -> status = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
                6 -> realUid = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("realUid", "realUid", reader)
                7 -> packageUid = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("packageUid", "packageUid", reader)
                8 -> processName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("processName", "processName", reader)
                9 -> importance = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("importance", "importance", reader)
                10 -> pss = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pss", "pss", reader)
                11 -> rss = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("rss", "rss", reader)
                12 -> totalMem = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("totalMem", "totalMem", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consuming the closing brace before building the result leaves the reader positioned
        // after this object for the caller.
        reader.endObject()
        // mask0 equals 0xfffffffb only when desc was read. If desc is absent, mask0 stays -1, and
        // the else branch lets the synthetic constructor supply desc's default.
        if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with default values are present.
            return LastExitReasonGetOBO(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                reason = reason ?: throw Util.missingProperty("reason", "reason", reader),
                desc = desc,
                timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
                pid = pid ?: throw Util.missingProperty("pid", "pid", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                realUid = realUid ?: throw Util.missingProperty("realUid", "realUid", reader),
                packageUid = packageUid ?: throw Util.missingProperty("packageUid", "packageUid",
                    reader),
                processName = processName ?: throw Util.missingProperty("processName", "processName",
                    reader),
                importance = importance ?: throw Util.missingProperty("importance", "importance",
                    reader),
                pss = pss ?: throw Util.missingProperty("pss", "pss", reader),
                rss = rss ?: throw Util.missingProperty("rss", "rss", reader),
                totalMem = totalMem ?: throw Util.missingProperty("totalMem", "totalMem", reader),
            )
        } else {
            // Invoke the synthetic constructor that fills in default values.
            val localConstructor: Constructor<LastExitReasonGetOBO> = this.constructorRef
                ?: LastExitReasonGetOBO::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the declared parameter order, then mask0 and a null marker slot.
            // Required values are checked here as well, so a missing key throws missingProperty on
            // this path too.
            return localConstructor.newInstance(
                code ?: throw Util.missingProperty("code", "code", reader),
                reason ?: throw Util.missingProperty("reason", "reason", reader),
                desc,
                timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
                pid ?: throw Util.missingProperty("pid", "pid", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                realUid ?: throw Util.missingProperty("realUid", "realUid", reader),
                packageUid ?: throw Util.missingProperty("packageUid", "packageUid", reader),
                processName ?: throw Util.missingProperty("processName", "processName", reader),
                importance ?: throw Util.missingProperty("importance", "importance", reader),
                pss ?: throw Util.missingProperty("pss", "pss", reader),
                rss ?: throw Util.missingProperty("rss", "rss", reader),
                totalMem ?: throw Util.missingProperty("totalMem", "totalMem", reader),
                mask0,
                null,
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null. All thirteen keys are written in fixed
     * order, including desc when it is null; the writer's serializeNulls setting decides whether
     * that null pair reaches the output.
     */
    public override fun toJson(writer: JsonWriter, value_: LastExitReasonGetOBO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("reason")
        stringAdapter.toJson(writer, value_.reason)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value_.desc)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("pid")
        intAdapter.toJson(writer, value_.pid)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("realUid")
        intAdapter.toJson(writer, value_.realUid)
        writer.name("packageUid")
        intAdapter.toJson(writer, value_.packageUid)
        writer.name("processName")
        stringAdapter.toJson(writer, value_.processName)
        writer.name("importance")
        intAdapter.toJson(writer, value_.importance)
        writer.name("pss")
        longAdapter.toJson(writer, value_.pss)
        writer.name("rss")
        longAdapter.toJson(writer, value_.rss)
        writer.name("totalMem")
        longAdapter.toJson(writer, value_.totalMem)
        writer.endObject()
    }
}
