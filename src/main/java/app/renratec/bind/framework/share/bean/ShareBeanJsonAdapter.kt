/*
 * Reads and writes ShareBean as a JSON object with six string keys. fromJson collects the values
 * into nullable locals and records the keys it saw in a bitmask. A complete object goes through
 * the public constructor. A partial one goes through the reflected default-applying constructor,
 * which is cached after its first lookup. toJson writes all six keys in the order of options.
 */
package app.renratec.bind.framework.share.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShareBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShareBean>() {
    /**
     * The indices 0 to 5 returned by selectName follow this key order and match bits 0 to 5 of
     * mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
            "content", "img", "qqImg", "smallImg", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Looked up on the first partial read. Concurrent first reads may each resolve it, but they
     * store equivalent constructors.
     */
    @Volatile
    private var constructorRef: Constructor<ShareBean>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ShareBean").append(')') }

    override fun fromJson(reader: JsonReader): ShareBean {
        // A local stays null when its key is absent. That null is what the default constructor
        // receives for that position.
        var title: String? = null
        var content: String? = null
        var img: String? = null
        var qqImg: String? = null
        var smallImg: String? = null
        var url: String? = null
        // Each read clears its field's bit. For example, title clears bit 0 (0xfffffffe) and url
        // clears bit 5 (0xffffffdf).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for a present key throws. Only a missing key yields the empty
                    // default.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    img = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("img", "img", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    qqImg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qqImg", "qqImg", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    smallImg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smallImg", "smallImg",
                            reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 (-64) means all six bits were cleared, so every local is non-null and the
        // casts hold. For example, {"title":"a","url":"u"} leaves 0xffffffde. Bits 1 to 4 stay
        // set, so content, img, qqImg and smallImg become empty strings.
        return if (mask0 == 0xffffffc0.toInt()) {
            ShareBean(
                    title = title as String,
                    content = content as String,
                    img = img as String,
                    qqImg = qqImg as String,
                    smallImg = smallImg as String,
                    url = url as String
            )
        } else {
            // Six String slots come first, then the Int mask and the DefaultConstructorMarker,
            // which is the shape Kotlin gives a constructor with default arguments.
            val localConstructor: Constructor<ShareBean> = this.constructorRef ?:
                    ShareBean::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Null arguments for missing fields are replaced by the declared defaults because
            // their mask bits are set.
            localConstructor.newInstance(
                    title,
                    content,
                    img,
                    qqImg,
                    smallImg,
                    url,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ShareBean?) {
        // Null input is rejected rather than written as a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("img")
        stringAdapter.toJson(writer, value.img)
        writer.name("qqImg")
        stringAdapter.toJson(writer, value.qqImg)
        writer.name("smallImg")
        stringAdapter.toJson(writer, value.smallImg)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
