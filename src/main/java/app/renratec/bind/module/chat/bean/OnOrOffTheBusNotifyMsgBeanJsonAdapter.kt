/*
 * Converts OnOrOffTheBusNotifyMsgBean to and from a JSON object with the keys content and source,
 * using Moshi adapters fetched once at construction. fromJson uses a one-bit mask to track whether
 * content was read. If it was, fromJson calls the constructor directly; otherwise it reflectively
 * calls the Kotlin defaults constructor, cached in constructorRef, so content falls back to its
 * default empty string. toJson writes both keys in order.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OnOrOffTheBusNotifyMsgBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OnOrOffTheBusNotifyMsgBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content",
        "source")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "content")
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "source")

    @Volatile
    private var constructorRef: Constructor<OnOrOffTheBusNotifyMsgBean>? = null

    public override fun fromJson(reader: JsonReader): OnOrOffTheBusNotifyMsgBean {
        var content: String? = null
        var source: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = stringAdapter.fromJson(reader)
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }

                    // 0xfffffffe clears only bit 0, which belongs to the content parameter; an
                    // explicit JSON null for content has already thrown above.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // source is nullable and has no mask bit, so an absent or null source reaches the
                // constructor as null.
                1 -> source = integerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For example, {"source":2} leaves mask0 at -1, so the else branch runs and content gets
        // its empty-string default.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return OnOrOffTheBusNotifyMsgBean(
                content = content as String,
                source = source
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<OnOrOffTheBusNotifyMsgBean> =
                this.constructorRef ?: OnOrOffTheBusNotifyMsgBean::class.java.getDeclaredConstructor(
                        String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                           // Caches the constructor found from the two field types, the int mask
                           // and the marker type.
                           this.constructorRef = it
                       }
            return localConstructor.newInstance(
                content,
                source,
                mask0,
                null
            )
        }
    }

    public override fun toJson(
        writer: JsonWriter,
        value_: OnOrOffTheBusNotifyMsgBean?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("source")
        integerAdapter.toJson(writer, value_.source)
        writer.endObject()
    }

    public override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("OnOrOffTheBusNotifyMsgBean").append(')')
    }
}
