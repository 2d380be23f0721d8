/*
 * Reads and writes ExtraTextContentData as a JSON object with the keys title, num and unit, all
 * handled by one shared String adapter. Reading records each key seen by clearing a bit in a mask.
 * A complete object goes to the primary constructor. A partial one goes to a default-argument
 * constructor found by reflection and cached after first use, so missing keys become empty-string
 * defaults. Writing emits all three keys every time.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class ExtraTextContentDataJsonAdapter(moshi: Moshi) : JsonAdapter<ExtraTextContentData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "num", "unit")
    /**
     * This one adapter serves all three string fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, setOf(), "title")

    @Volatile
    private var constructorRef: Constructor<ExtraTextContentData>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(ExtraTextContentData)"
    }

    override fun fromJson(reader: JsonReader): ExtraTextContentData {
        var title: String? = null
        var num: String? = null
        var unit: String? = null
        // Bits 0, 1 and 2 stand for title, num and unit; the values -2, -3 and -5 clear them.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw unexpectedNull("title", "title", reader)
                    }
                    mask = mask and -2
                }

                1 -> {
                    num = stringAdapter.fromJson(reader)
                    if (num == null) {
                        throw unexpectedNull("num", "num", reader)
                    }
                    mask = mask and -3
                }

                2 -> {
                    unit = stringAdapter.fromJson(reader)
                    // An explicit null throws instead of using the default.
                    if (unit == null) {
                        throw unexpectedNull("unit", "unit", reader)
                    }
                    mask = mask and -5
                }

                -1 -> {
                    // Keys other than the three are skipped, values included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 has bits 0 to 2 cleared, so all three keys were read. For example, {"title":"a"}
        // leaves -2, so bits 1 and 2 stay set and num and unit default to empty strings.
        if (mask == -8) {
            return ExtraTextContentData(
                title as String,
                num as String,
                unit as String,
            )
        } else {
            val localConstructor: Constructor<ExtraTextContentData>? = this.constructorRef
            return if (localConstructor == null) {
                // The constructor is looked up once, then reused from constructorRef; its
                // parameters are the three strings, the mask and the marker.
                val localConstructor1 = ExtraTextContentData::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor1
                localConstructor1.newInstance(title, num, unit, mask, null)
            } else {
                localConstructor.newInstance(
                    title,
                    num,
                    unit,
                    mask,
                    null
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, data: ExtraTextContentData?) {
        if (data == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, data.title)
        writer.name("num")
        stringAdapter.toJson(writer, data.num)
        writer.name("unit")
        stringAdapter.toJson(writer, data.unit)
        writer.endObject()
    }
}
