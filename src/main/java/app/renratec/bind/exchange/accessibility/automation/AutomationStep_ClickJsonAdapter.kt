/*
 * Maps an AutomationStep.Click to and from a JSON object with seven fields: a nullable target,
 * plus six fields that each have a bit in a presence mask. Reading walks the object once and fills
 * local variables by option index, rejecting explicit nulls for the six masked fields. If all six
 * were present, the public constructor is used. Otherwise the data goes through a cached,
 * reflectively found default-argument constructor that applies defaults for the missing ones.
 * Writing emits all seven fields in the same order as the options list.
 */
package app.renratec.bind.exchange.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [AutomationStep.Click].
 */
class AutomationStep_ClickJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AutomationStep.Click>() {
    /**
     * selectName returns a position in this list, and the when branches below rely on that order,
     * so reordering names requires renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "target",
        "maxCount",
        "skipEnabled",
        "pathClick",
        "inScope",
        "timeoutMs",
        "isLong",
    )

    private val targetAdapter: JsonAdapter<Target> = moshi.adapter(Target::class.java, emptySet(), "target")

    private val maxCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "maxCount")

    /**
     * One Boolean adapter serves all four boolean fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "skipEnabled")

    private val timeoutAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timeoutMs")

    @Volatile
    private var constructorCache: Constructor<AutomationStep.Click>? = null

    /**
     * The capacity of 42 matches the built string's length.
     */
    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(").append("AutomationStep.Click").append(')') }

    override fun fromJson(reader: JsonReader): AutomationStep.Click {
        // These values are placeholders for the primitive slots; each counts only when its mask
        // bit is cleared, otherwise the constructor substitutes the declared default.
        var maxCount: Int? = 0
        var skipEnabled: Boolean? = false
        var pathClick: Boolean? = false
        var inScope: Boolean? = false
        var timeoutMs: Long? = 0L
        var isLong: Boolean? = false
        // target is assigned without a null check and without touching the mask, so an absent or
        // JSON-null target reaches the constructor as null.
        var target: Target? = null
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> target = targetAdapter.fromJson(reader)
                1 -> {
                    maxCount = maxCountAdapter.fromJson(reader)
                    if (maxCount == null) {
                        throw Util.unexpectedNull("maxCount", "maxCount", reader)
                    }
                    // Bits 1 to 6 stand for maxCount through isLong in constructor parameter
                    // order; bit 0 lines up with target and is never cleared here.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    skipEnabled = booleanAdapter.fromJson(reader)
                    if (skipEnabled == null) {
                        throw Util.unexpectedNull("skipEnabled", "skipEnabled", reader)
                    }
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    pathClick = booleanAdapter.fromJson(reader)
                    if (pathClick == null) {
                        throw Util.unexpectedNull("pathClick", "pathClick", reader)
                    }
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    inScope = booleanAdapter.fromJson(reader)
                    if (inScope == null) {
                        throw Util.unexpectedNull("inScope", "inScope", reader)
                    }
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    timeoutMs = timeoutAdapter.fromJson(reader)
                    if (timeoutMs == null) {
                        throw Util.unexpectedNull("timeoutMs", "timeoutMs", reader)
                    }
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    isLong = booleanAdapter.fromJson(reader)
                    if (isLong == null) {
                        throw Util.unexpectedNull("isLong", "isLong", reader)
                    }
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bits 1 to 6 (2+4+8+16+32+64 = 126) from -1 leaves -127, so this fast path runs
        // only when all six masked fields appeared; for example, omitting isLong leaves -63 and
        // falls through to the reflective path.
        if (mask0 == -127) {
            return AutomationStep.Click(
                target = target,
                maxCount = maxCount!!,
                skipEnabled = skipEnabled!!,
                pathClick = pathClick!!,
                inScope = inScope!!,
                timeoutMs = timeoutMs!!,
                isLong = isLong!!,
            )
        }
        val localConstructor: Constructor<AutomationStep.Click>? = constructorCache
        // The signature lists the seven properties, then the Int mask and the default-constructor
        // marker, so it must change whenever the class's parameter list does.
        val constructor: Constructor<AutomationStep.Click> = localConstructor
            ?: AutomationStep.Click::class.java.getDeclaredConstructor(
                Target::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorCache = it }
        // mask0 tells the constructor which parameters to replace with defaults; the trailing null
        // fills the marker slot.
        return constructor.newInstance(
            target,
            maxCount,
            skipEnabled,
            pathClick,
            inScope,
            timeoutMs,
            isLong,
            mask0,
            null,
        )
    }

    /**
     * Every field is written, including those equal to their defaults, so reading the output back
     * takes the fast path.
     */
    override fun toJson(writer: JsonWriter, value_: AutomationStep.Click?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        targetAdapter.toJson(writer, value_.target)
        writer.name("maxCount")
        maxCountAdapter.toJson(writer, value_.maxCount)
        writer.name("skipEnabled")
        booleanAdapter.toJson(writer, value_.skipEnabled)
        writer.name("pathClick")
        booleanAdapter.toJson(writer, value_.pathClick)
        writer.name("inScope")
        booleanAdapter.toJson(writer, value_.inScope)
        writer.name("timeoutMs")
        timeoutAdapter.toJson(writer, value_.timeoutMs)
        writer.name("isLong")
        booleanAdapter.toJson(writer, value_.isLong)
        writer.endObject()
    }
}
