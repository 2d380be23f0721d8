/*
 * Reads and writes UmengNotificationMsgBean JSON through Moshi, with one String adapter shared by
 * all four fields. fromJson matches names against a fixed option list and records in a bit mask
 * which fields arrived. It then calls the plain constructor if all four were present, or a
 * reflected defaults constructor that fills in the rest. toJson always writes all four names.
 */
package app.renratec.bind.framework.push.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UmengNotificationMsgBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UmengNotificationMsgBean>() {
    /**
     * The order here fixes the index selectName returns (title 0, content 1, img 2, noticeType 3),
     * and the when branches and mask bits depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
        "content", "img", "noticeType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * Caches the reflective lookup; volatile so other threads see it once set, and a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UmengNotificationMsgBean>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("UmengNotificationMsgBean").append(')')
    }

    override fun fromJson(reader: JsonReader): UmengNotificationMsgBean {
        var title: String? = null
        var content: String? = null
        var img: String? = null
        var noticeType: String? = null
        // Starts with every bit set, and each field read clears its own bit (title bit 0 through
        // noticeType bit 3), so a bit still set means that field was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any field throws instead of falling back to the default, and
                    // a repeated name keeps its last value.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                            "content", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    img = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("img", "img",
                            reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    noticeType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "noticeType", "noticeType", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only when all four fields were read are exactly the low four bits cleared.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return UmengNotificationMsgBean(
                title = title as String,
                content = content as String,
                img = img as String,
                noticeType = noticeType as String
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<UmengNotificationMsgBean> = this.constructorRef ?:
                UmengNotificationMsgBean::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: with only title and img present, the mask is -1 with bits 0 and 2 cleared,
        // 0xfffffffa; bits 1 and 3 stay set, so the constructor uses the defaults for content and
        // noticeType and ignores their null locals.
        return localConstructor.newInstance(
            title,
            /* content = */ content,
            /* img = */ img,
            /* noticeType = */ noticeType,
            /* mask0 = */ mask0,
            /* constructorMarker = */ null
        )
    }

    /**
     * Null is refused rather than written as JSON null; wrapping with nullSafe is how null values
     * get through.
     */
    override fun toJson(writer: JsonWriter, value_: UmengNotificationMsgBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("img")
        stringAdapter.toJson(writer, value_.img)
        writer.name("noticeType")
        stringAdapter.toJson(writer, value_.noticeType)
        writer.endObject()
    }
}
