/*
 * Moshi adapter that reads and writes CustomNotificationStyleBean as a JSON object with a single
 * string field, style. On reading, keys are matched against a prebuilt options table, and a bit
 * mask records which fields were seen. When style is present the plain constructor is called. When
 * style is absent, a reflectively found defaults constructor is called instead and cached for
 * later reads.
 */
package app.renratec.bind.singleton

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomNotificationStyleBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CustomNotificationStyleBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("style")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "style")

    /**
     * Cached after the first reflective lookup. Volatile makes a constructor stored by one thread
     * visible to the others, so at worst the lookup runs more than once.
     */
    @Volatile
    private var constructorRef: Constructor<CustomNotificationStyleBean>? = null

    override fun fromJson(reader: JsonReader): CustomNotificationStyleBean {
        var style: String? = null
        // 每读到一个字段就清除对应位；全部读到时直接调用主构造器，否则交给带默认值的构造器
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default. If the
                    // key appears twice, the last value wins.
                    style = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("style", "style", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"style":"Dark"} bit 0 is cleared and the mask equals 0xfffffffe, so the plain
        // constructor runs. For {} the mask stays -1, and the defaults constructor receives style
        // as null and fills in "Normal".
        return if (mask0 == 0xfffffffe.toInt()) {
            CustomNotificationStyleBean(
                style = style as String
            )
        } else {
            // Looks up the (String, int, DefaultConstructorMarker) constructor that applies the
            // defaults for the mask bits that are still set.
            val localConstructor: Constructor<CustomNotificationStyleBean> = this.constructorRef ?:
                    CustomNotificationStyleBean::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            localConstructor.newInstance(
                style,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CustomNotificationStyleBean?) {
        if (value == null) {
            // A null bean is rejected, so callers that need null output must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("style")
        stringAdapter.toJson(writer, value.style)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("CustomNotificationStyleBean").append(')') }
}
