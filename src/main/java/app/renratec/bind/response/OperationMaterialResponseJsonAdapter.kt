/*
 * Reads and writes OperationMaterialResponse as a JSON object with Moshi, mapping sixteen fixed
 * keys to its constructor parameters. fromJson walks the object once, filling a local for each key
 * and clearing one bit of a mask for each key it reads. Afterwards the mask picks between the
 * plain constructor and a reflective constructor that applies defaults; that constructor is looked
 * up once and cached in constructorRef. toJson writes every property back under the same keys. The
 * delegate adapters are resolved from the Moshi instance when this adapter is built, and both
 * directions share them.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OperationMaterialResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OperationMaterialResponse>() {
    /**
     * Key names in constructor-parameter order; selectName returns an index into this list, so the
     * when branches in fromJson and each key's mask bit (1 shl index) depend on this order
     * matching the constructor.
     */
    private val options:
            JsonReader.Options = JsonReader.Options.of(
        "mid", "title", "url", "actionType",
            "actionData", "actionParams", "showTime", "startTime", "coldTime",
            "endTime", "dayLimit", "totalLimit", "clickLimit", "button",
            "version", "content"
    )

    /**
     * One String adapter serves all eight String properties, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "mid")

    /**
     * Serves the four Long time properties; the Int adapter below serves the three limits.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "showTime")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "dayLimit")

    /**
     * Handles content through the parameterized type List<String>, so each element is read and
     * written as a String.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ), emptySet(), "content"
        )

    @Volatile
    private var constructorRef: Constructor<OperationMaterialResponse>? = null

    /**
     * Expects the reader to be positioned at a JSON object. Key order in the input does not
     * matter, unknown keys are skipped, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): OperationMaterialResponse {
        // Starts with all 32 bits set; reading the key at options index n clears bit n, so any
        // low-16 bit still set later means that parameter uses its default. Example: reading only
        // mid and url clears bits 0 and 2, leaving 0xFFFFFFFA.
        var mask0 = -1
        reader.beginObject()
        var mid: String? = null
        var title: String? = null
        var url: String? = null
        var actionType: String? = null
        var actionData: String? = null
        var actionParams: String? = null
        // The numeric locals start at zero only as placeholders; the mask, not this value, decides
        // whether a read value or the default reaches the object.
        var showTime: Long? = 0L
        var startTime: Long? = 0L
        var coldTime: Long? = 0L
        var endTime: Long? = 0L
        var dayLimit: Int? = 0
        var totalLimit: Int? = 0
        var clickLimit: Int? = 0
        var button: String? = null
        var version: String? = null
        var content: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key that is not in options has both its name and its value consumed, so
                    // the loop continues cleanly with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws an exception naming the property instead of
                    // falling back to the default; defaults apply only to absent keys.
                    mid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mid", "mid", reader)
                    // 1.inv() clears bit 0, and each later branch clears the next power of two,
                    // matching its options index.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("url", "url", reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    actionType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("actionType", "actionType", reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    actionData = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("actionData", "actionData", reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    actionParams = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("actionParams", "actionParams", reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    showTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showTime", "showTime", reader)
                    mask0 = mask0 and (64.inv())
                }
                7 -> {
                    startTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startTime", "startTime", reader)
                    mask0 = mask0 and (128.inv())
                }
                8 -> {
                    coldTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("coldTime", "coldTime", reader)
                    mask0 = mask0 and (256.inv())
                }
                9 -> {
                    endTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("endTime", "endTime", reader)
                    mask0 = mask0 and (512.inv())
                }
                10 -> {
                    dayLimit = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dayLimit", "dayLimit", reader)
                    mask0 = mask0 and (1024.inv())
                }
                11 -> {
                    totalLimit = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalLimit", "totalLimit", reader)
                    mask0 = mask0 and (2048.inv())
                }
                12 -> {
                    clickLimit = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("clickLimit", "clickLimit", reader)
                    mask0 = mask0 and (4096.inv())
                }
                13 -> {
                    button = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("button", "button", reader)
                    mask0 = mask0 and (8192.inv())
                }
                14 -> {
                    version = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                    mask0 = mask0 and (16384.inv())
                }
                15 -> {
                    content = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("content", "content", reader)
                    mask0 = mask0 and (32768.inv())
                }
            }
        }
        reader.endObject()
        // Every property was read, so the primary constructor can be used directly.
        if (mask0 == 0xffff0000.toInt()) {
            // The casts cannot fail here: when every low bit is clear, every local was assigned a
            // non-null value. 0xffff0000 is the starting -1 with only the low 16 bits cleared.
            return OperationMaterialResponse(
                mid = mid as String,
                title = title as String,
                url = url as String,
                actionType = actionType as String,
                actionData = actionData as String,
                actionParams = actionParams as String,
                showTime = showTime ?: 0,
                startTime = startTime ?: 0,
                coldTime = coldTime ?: 0,
                endTime = endTime ?: 0,
                dayLimit = dayLimit ?: 0,
                totalLimit = totalLimit ?: 0,
                clickLimit = clickLimit ?: 0,
                button = button as String,
                version = version as String,
                content = content as List<String>
            )
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor.
            val localConstructor: Constructor<OperationMaterialResponse> =
                this.constructorRef ?: OperationMaterialResponse::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments are the sixteen locals in parameter order, then the mask, whose set
            // bits tell the constructor which parameters to replace with defaults, then null for
            // the marker slot. Values passed for defaulted slots, such as the 0L placeholders, are
            // ignored. The parameter types looked up above must match this list exactly, including
            // the trailing Int and the marker.
            return localConstructor.newInstance(
                mid,
                title,
                url,
                actionType,
                actionData,
                actionParams,
                showTime,
                startTime,
                coldTime,
                endTime,
                dayLimit,
                totalLimit,
                clickLimit,
                button,
                version,
                content,
                mask0,
                null
            )
        }
    }

    /**
     * Writes a non-null value as one object with all sixteen keys, even for properties still at
     * their defaults.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: OperationMaterialResponse?
    ) {
        // A null value throws, so nullable use needs the nullSafe wrapper that the message names.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in options order, although fromJson does not depend on order when
        // reading them back.
        writer.beginObject()
        writer.name("mid")
        stringAdapter.toJson(writer, value_.mid)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("url")
        stringAdapter.toJson(writer, value_.url)

        writer.name("actionType")
        stringAdapter.toJson(writer, value_.actionType)

        writer.name("actionData")
        stringAdapter.toJson(writer, value_.actionData)

        writer.name("actionParams")
        stringAdapter.toJson(writer, value_.actionParams)

        writer.name("showTime")
        longAdapter.toJson(writer, value_.showTime)

        writer.name("startTime")
        longAdapter.toJson(writer, value_.startTime)

        writer.name("coldTime")
        longAdapter.toJson(writer, value_.coldTime)

        writer.name("endTime")
        longAdapter.toJson(writer, value_.endTime)

        writer.name("dayLimit")
        intAdapter.toJson(writer, value_.dayLimit)

        writer.name("totalLimit")
        intAdapter.toJson(writer, value_.totalLimit)

        writer.name("clickLimit")
        intAdapter.toJson(writer, value_.clickLimit)

        writer.name("button")
        stringAdapter.toJson(writer, value_.button)

        writer.name("version")
        stringAdapter.toJson(writer, value_.version)

        writer.name("content")
        listOfStringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String {
        // Returns a fixed description naming the target class; 47 is only the builder's starting
        // capacity.
        return buildString(47) {
            append("GeneratedJsonAdapter(")
            append("OperationMaterialResponse")
            append(')')
        }
    }
}
