/*
 * Converts StatusInfoConfig to and from a JSON object through Moshi. Reading matches each key
 * against a fixed name list and decodes it with one of three shared value adapters. Each key read
 * clears its bit in a 14-bit presence mask. The mask then chooses between the plain constructor
 * and Kotlin's synthetic defaults constructor, which is fetched by reflection once and cached.
 * Writing emits all fourteen keys in a fixed order. Name order, bit positions, constructor
 * parameter order and the final mask constant must all stay in step with the data class.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class StatusInfoConfigJsonAdapter(moshi: Moshi) : JsonAdapter<StatusInfoConfig>() {

    /**
     * selectName returns a key's position in this list, or -1 for an unknown key. Each position is
     * both a branch of the when in fromJson and the mask bit 1 shl position, so any change here
     * must be made in step with both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "contentType", "content", "hasButton", "buttonText", "buttonColor",
        "buttonTextColor", "defaultShowBig", "bigIcon", "smallIcon", "smallIconType","allowSwitch",
        "actionType","actionData"
    )

    /**
     * One adapter per value type serves every field of that type; the trailing name only labels
     * the lookup in Moshi's error reporting.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(), "title"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(), "contentType"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet(), "hasButton"
    )

    /**
     * Names the adapter and its target type when it is printed, for example in Moshi error or
     * debug output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(" + "StatusInfoConfig" + ")"

    @Volatile
    private var constructorRef: Constructor<StatusInfoConfig>? = null
    override fun fromJson(reader: JsonReader): StatusInfoConfig {
        // One local per property. The 0 and false starting values of the primitives are
        // placeholders, ignored when the key is absent because its mask bit stays set. For
        // example, defaultShowBig starts false here, yet JSON without that key still yields the
        // declared default true.
        var title: String? = null
        var contentType: Int? = 0
        var content: String? = null
        var hasButton: Boolean? = false
        var buttonText: String? = null
        var buttonColor: String? = null
        var buttonTextColor: String? = null
        var defaultShowBig: Boolean? = false
        var bigIcon: String? = null
        var smallIcon: String? = null
        var smallIconType: String? = null
        var allowSwitch: Boolean? = false
        var actionType: String? = null
        var actionData: String? = null

        reader.beginObject()
        // All bits set means nothing has been read yet; the branch for option n clears bit n, so
        // reading content (index 2) clears 4.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name and value alike, so extra fields are ignored
                    // rather than failing the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for a present key fails the read instead of falling back to the
                    // default. A repeated key overwrites the earlier value, and its bit is already
                    // cleared.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title", reader
                    )
                    // Marks title as supplied; every other branch does the same with its own bit.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    contentType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contentType",
                        "contentType", reader
                    )
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "content",
                        "content", reader
                    )
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    hasButton = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hasButton",
                        "hasButton", reader
                    )
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    buttonText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "buttonText",
                        "buttonText", reader
                    )
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    buttonColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "buttonColor",
                        "buttonColor", reader
                    )
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    buttonTextColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "buttonTextColor",
                        "buttonTextColor", reader
                    )
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    defaultShowBig = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "defaultShowBig",
                        "defaultShowBig", reader
                    )
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    bigIcon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bigIcon",
                        "bigIcon", reader
                    )
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    smallIcon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "smallIcon",
                        "smallIcon", reader
                    )
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    smallIconType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "smallIconType",
                        "smallIconType", reader
                    )
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    allowSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "allowSwitch",
                        "allowSwitch", reader
                    )
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    actionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "actionType",
                        "actionType", reader
                    )
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    actionData = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "actionData",
                        "actionData", reader
                    )
                    mask0 = mask0 and 0x2000.inv()
                }
            }
        }
        reader.endObject()

        // -16384 is the mask with exactly the low 14 bits cleared, meaning every key was read at
        // least once. JSON with only title and content leaves -1 and not 1 and not 4 = -6, which
        // takes the reflective branch.
        if (mask0 == -16384) {
            // Every property was present, so the primary constructor can be used directly
            @Suppress("UNCHECKED_CAST")
            return StatusInfoConfig(
                title = title as String,
                contentType = contentType!!,
                content = content as String,
                hasButton = hasButton!!,
                buttonText = buttonText as String,
                buttonColor = buttonColor as String,
                buttonTextColor = buttonTextColor as String,
                defaultShowBig = defaultShowBig!!,
                bigIcon = bigIcon as String,
                smallIcon = smallIcon as String,
                smallIconType = smallIconType as String,
                allowSwitch = allowSwitch!!,
                actionType = actionType as String,
                actionData = actionData as String,
            )
        } else {
            // Some properties are missing: use the synthetic defaults constructor with the mask
            val localConstructor: Constructor<StatusInfoConfig> =
                this.constructorRef ?: StatusInfoConfig::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType,String::class.java,String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask tells the synthetic constructor which arguments to replace with declared
            // defaults, so null or placeholder values of unread keys never reach the object; the
            // trailing null fills the marker parameter. The getDeclaredConstructor list must match
            // the property types and order exactly, followed by the Int mask and the marker, or
            // the lookup fails.
            return localConstructor.newInstance(
                title, contentType, content, hasButton, buttonText, buttonColor, buttonTextColor, defaultShowBig,
                bigIcon, smallIcon, smallIconType, allowSwitch, actionType, actionData,
                mask0, null
            )
        }
    }

    /**
     * A null value throws at once; the message points callers to nullSafe() when values can be
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: StatusInfoConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including empty strings and defaults. Output read back by fromJson
        // therefore clears all fourteen bits and takes the direct constructor path.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("contentType")
        intAdapter.toJson(writer, value_.contentType)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("hasButton")
        booleanAdapter.toJson(writer, value_.hasButton)
        writer.name("buttonText")
        stringAdapter.toJson(writer, value_.buttonText)
        writer.name("buttonColor")
        stringAdapter.toJson(writer, value_.buttonColor)
        writer.name("buttonTextColor")
        stringAdapter.toJson(writer, value_.buttonTextColor)
        writer.name("defaultShowBig")
        booleanAdapter.toJson(writer, value_.defaultShowBig)
        writer.name("bigIcon")
        stringAdapter.toJson(writer, value_.bigIcon)
        writer.name("smallIcon")
        stringAdapter.toJson(writer, value_.smallIcon)
        writer.name("smallIconType")
        stringAdapter.toJson(writer, value_.smallIconType)
        writer.name("allowSwitch")
        booleanAdapter.toJson(writer, value_.allowSwitch)
        writer.name("actionType")
        stringAdapter.toJson(writer, value_.actionType)
        writer.name("actionData")
        stringAdapter.toJson(writer, value_.actionData)

        writer.endObject()
    }
}
