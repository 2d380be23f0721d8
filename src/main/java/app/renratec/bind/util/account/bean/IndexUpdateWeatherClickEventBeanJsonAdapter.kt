/*
 * Converts IndexUpdateWeatherClickEventBean to and from JSON objects with Moshi. Reading matches
 * the names title and url, rejects an explicit null for either, and records each one seen by
 * clearing a mask bit. With both present the plain constructor is called. Otherwise a cached
 * reflective defaults constructor fills the missing one with its empty-string default.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class IndexUpdateWeatherClickEventBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IndexUpdateWeatherClickEventBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Volatile cache of the reflective lookup, shared across threads and filled on first use.
     */
    @Volatile
    private var constructorRef: Constructor<IndexUpdateWeatherClickEventBean>? = null

    public override fun toString(): String =
        buildString(54) {
            append("GeneratedJsonAdapter(")
                .append("IndexUpdateWeatherClickEventBean")
                .append(')')
        }

    public override fun fromJson(reader: JsonReader): IndexUpdateWeatherClickEventBean {
        var title: String? = null
        var url: String? = null
        // A set bit marks a property that was not read and keeps its default
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Both properties are non-null, so a JSON null fails the read with an error
                    // naming the property and reader path instead of being stored.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                else -> {
                    Unit
                }
            }
        }
        reader.endObject()
        // Both low bits clear means both names appeared, so the casts cannot fail.
        return if (mask0 == 0xfffffffc.toInt()) {
            IndexUpdateWeatherClickEventBean(
                title = title as String,
                url = url as String,
            )
        } else {
            // Example: with only title present, mask0 stays at 0xfffffffe. Bit 1 is set, so the
            // constructor ignores the null url passed in and uses its empty default.
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                this.constructorRef ?: IndexUpdateWeatherClickEventBean::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                    .also { this.constructorRef = it }
            localConstructor.newInstance(
                title,
                url,
                mask0,
                null,
            )
        }
    }

    public override fun toJson(
        writer: JsonWriter,
        value: IndexUpdateWeatherClickEventBean?,
    ) {
        // Null beans are refused, and both fields are always written because they are non-null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
