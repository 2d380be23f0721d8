/*
 * Converts ExtraTextContentData to and from a JSON object with title, num and unit keys, all going
 * through one shared Moshi String adapter. fromJson clears one mask bit per field found, then uses
 * the direct constructor when all three appeared, or the reflective default-argument constructor
 * otherwise, which fills missing fields with empty strings. toJson writes all three keys in fixed
 * order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class ExtraTextContentDataJsonAdapter(moshi: Moshi) : JsonAdapter<ExtraTextContentData>() {
    /**
     * The position of each name is the value selectName returns in fromJson, so this order must
     * match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "num", "unit")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<ExtraTextContentData>? = null

    override fun fromJson(reader: JsonReader): ExtraTextContentData {
        var title: String? = null
        var num: String? = null
        var unit: String? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader
                    )
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    num = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("num", "num", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "unit",
                        "unit",
                        reader
                    )
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // selectName gives -1 for keys not in options, whose name and value are both
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 0 to 2 cleared, so all three keys were seen; for
        // {"title":"a"} mask0 ends as 0xfffffffe and the reflective path gives num and unit their
        // defaults.
        return if (mask0 == 0xfffffff8.toInt()) {
            ExtraTextContentData(
                title = title!!,
                num = num!!,
                unit = unit!!
            )
        } else {
            // The synthetic constructor takes the three strings, the mask and a marker; each set
            // bit makes it use that parameter's default instead of the null passed in.
            val localConstructor: Constructor<ExtraTextContentData> = this.constructorRef ?:
            ExtraTextContentData::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                title,
                num,
                unit,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ExtraTextContentData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("num")
        stringAdapter.toJson(writer, value_.num)
        writer.name("unit")
        stringAdapter.toJson(writer, value_.unit)
        writer.endObject()
    }

    /**
     * Capacity 42 is the exact length of the result: 21 prefix characters, 20 of the class name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ExtraTextContentData").append(')') }
}
