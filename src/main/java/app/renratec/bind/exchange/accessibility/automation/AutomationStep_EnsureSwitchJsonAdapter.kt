/*
 * Serializes an AutomationStep.EnsureSwitch as a JSON object with two required fields, target and
 * targetChecked, and five optional ones tracked by a presence mask. Reading fills local variables
 * by option index and rejects explicit nulls for every field. After the object closes, a missing
 * required field raises a missing-property error. Construction uses the public constructor when
 * all five optional fields were given. Otherwise it uses a lazily cached default-argument
 * constructor that fills in whichever optional values were absent.
 */
package app.renratec.bind.exchange.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutomationStep_EnsureSwitchJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AutomationStep.EnsureSwitch>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "target",
        "targetChecked",
        "remark",
        "needTransform",
        "pathClick",
        "timeoutMs",
        "skipEnabled",
    )

    private val targetAdapter: JsonAdapter<Target> = moshi.adapter(Target::class.java, emptySet(), "target")

    /**
     * This single Boolean adapter reads and writes all four boolean fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "targetChecked")

    private val remarkAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "remark")

    private val timeoutAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timeoutMs")

    @Volatile
    private var constructorCache: Constructor<AutomationStep.EnsureSwitch>? = null

    /**
     * The capacity of 49 is 21 for the prefix plus 27 for the class name plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(49) { append("GeneratedJsonAdapter(").append("AutomationStep.EnsureSwitch").append(')') }

    override fun fromJson(reader: JsonReader): AutomationStep.EnsureSwitch {
        // These are primitive placeholders that matter only when the matching mask bit is cleared.
        var needTransform: Boolean? = false
        var pathClick: Boolean? = false
        var timeoutMs: Long? = 0L
        var skipEnabled: Boolean? = false
        // target and targetChecked stay null until read, which is how their absence is detected;
        // when remark is missing, its null is handed to the constructor, and the set mask bit
        // makes it use the default.
        var target: Target? = null
        var targetChecked: Boolean? = null
        var remark: String? = null
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    target = targetAdapter.fromJson(reader)
                    // The required fields reject explicit null but clear no mask bit, because
                    // presence is judged by the variable being non-null.
                    if (target == null) {
                        throw Util.unexpectedNull("target", "target", reader)
                    }
                }
                1 -> {
                    targetChecked = booleanAdapter.fromJson(reader)
                    if (targetChecked == null) {
                        throw Util.unexpectedNull("targetChecked", "targetChecked", reader)
                    }
                }
                2 -> {
                    remark = remarkAdapter.fromJson(reader)
                    if (remark == null) {
                        throw Util.unexpectedNull("remark", "remark", reader)
                    }
                    // Bits 2 to 6 map to remark, needTransform, pathClick, timeoutMs and
                    // skipEnabled; bits 0 and 1 are never cleared in this adapter.
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    needTransform = booleanAdapter.fromJson(reader)
                    if (needTransform == null) {
                        throw Util.unexpectedNull("needTransform", "needTransform", reader)
                    }
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    pathClick = booleanAdapter.fromJson(reader)
                    if (pathClick == null) {
                        throw Util.unexpectedNull("pathClick", "pathClick", reader)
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
                    skipEnabled = booleanAdapter.fromJson(reader)
                    if (skipEnabled == null) {
                        throw Util.unexpectedNull("skipEnabled", "skipEnabled", reader)
                    }
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // Clearing 4+8+16+32+64 = 124 from -1 gives -125, so this branch needs all five optional
        // fields; the required ones are still checked, so a missing one raises missingProperty
        // instead of failing on null.
        if (mask0 == -125) {
            if (target == null) {
                throw Util.missingProperty("target", "target", reader)
            }
            if (targetChecked == null) {
                throw Util.missingProperty("targetChecked", "targetChecked", reader)
            }
            return AutomationStep.EnsureSwitch(
                target = target,
                targetChecked = targetChecked,
                remark = remark as String,
                needTransform = needTransform!!,
                pathClick = pathClick!!,
                timeoutMs = timeoutMs!!,
                skipEnabled = skipEnabled!!,
            )
        }
        val localConstructor: Constructor<AutomationStep.EnsureSwitch>? = constructorCache
        // The parameter types follow the seven properties, then the Int mask and the marker, and
        // must track the class's parameter list.
        val constructor: Constructor<AutomationStep.EnsureSwitch> = localConstructor
            ?: AutomationStep.EnsureSwitch::class.java.getDeclaredConstructor(
                Target::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorCache = it }
        // The required checks repeat here because this path runs whenever any optional field was
        // missing, whether or not target and targetChecked were seen.
        return constructor.newInstance(
            target ?: run {
                throw Util.missingProperty("target", "target", reader)
            },
            targetChecked ?: run {
                throw Util.missingProperty("targetChecked", "targetChecked", reader)
            },
            remark, needTransform,
            pathClick, timeoutMs,
            skipEnabled, mask0, null
        )
    }

    /**
     * Fields are written in options order, and remark is always emitted, even when it was
     * defaulted on read.
     */
    override fun toJson(writer: JsonWriter, value_: AutomationStep.EnsureSwitch?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        targetAdapter.toJson(writer, value_.target)
        writer.name("targetChecked")
        booleanAdapter.toJson(writer, value_.targetChecked)
        writer.name("remark")
        remarkAdapter.toJson(writer, value_.remark)
        writer.name("needTransform")
        booleanAdapter.toJson(writer, value_.needTransform)
        writer.name("pathClick")
        booleanAdapter.toJson(writer, value_.pathClick)
        writer.name("timeoutMs")
        timeoutAdapter.toJson(writer, value_.timeoutMs)
        writer.name("skipEnabled")
        booleanAdapter.toJson(writer, value_.skipEnabled)
        writer.endObject()
    }
}
