/*
 * Reads and writes ButtonConfig as a JSON object with the keys show and btn_text. fromJson records
 * which keys appeared in a bit mask. If both appeared, it builds the value with the plain
 * constructor. If either is missing, it uses the Kotlin defaults constructor, found by reflection
 * and cached in constructorRef. toJson always writes both keys.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ButtonConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ButtonConfig>() {
    /**
     * The order here fixes the indexes that selectName returns: 0 for show and 1 for btn_text.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("show", "btn_text")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "show")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "btnText")

    /**
     * Filled on the first call that needs the defaults constructor and reused on later calls.
     */
    @Volatile
    private var constructorRef: Constructor<ButtonConfig>? = null
    override fun fromJson(reader: JsonReader): ButtonConfig {
        // A missing key leaves its placeholder here, and the defaults constructor swaps it for the
        // declared default.
        var show: Boolean? = false
        var btnText: String? = null
        // A cleared bit marks a parameter that was read from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    show = booleanAdapter.fromJson(reader)
                    // An explicit JSON null is rejected with a JsonDataException because neither
                    // property is nullable.
                    if (show == null) {
                        throw Util.unexpectedNull(
                            "show",
                            "show",
                            reader
                        )
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    btnText = stringAdapter.fromJson(reader)
                    if (btnText == null) {
                        throw Util.unexpectedNull(
                            "btnText",
                            "btn_text",
                            reader
                        )
                    }
                    mask = mask and 2.inv()
                }
            }
        }

        reader.endObject()

        // All parameters present: call the constructor directly instead of the defaults one
        return if (mask == -4) {
            ButtonConfig(
                show = show!!,
                btnText = btnText as String
            )
        } else {
            val localConstructor: Constructor<ButtonConfig> = this.constructorRef ?: ButtonConfig::class.java.getDeclaredConstructor(
                kotlin.Boolean::class.javaPrimitiveType, String::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Each set bit in mask tells the defaults constructor to replace that parameter with
            // its default. The trailing null fills the marker slot.
            localConstructor.newInstance(show, btnText, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ButtonConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("show")
        booleanAdapter.toJson(writer, value_.show)
        writer.name("btn_text")
        stringAdapter.toJson(writer, value_.btnText)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ButtonConfig" + ")"
}
