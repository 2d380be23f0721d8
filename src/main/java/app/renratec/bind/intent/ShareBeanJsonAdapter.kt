/*
 * Converts ShareBean to and from a JSON object whose six string keys match its properties. Reading
 * matches each key against the options list, stores the value in a local and clears that key's bit
 * in a mask. After the object ends, a mask with all six bits cleared leads to the plain
 * constructor. Any other mask leads to a reflective constructor that receives the mask, so absent
 * properties take their empty-string defaults. That constructor is looked up on first need and
 * then cached. Writing emits all six keys in declaration order.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ShareBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShareBean>() {
    /**
     * Index order here fixes the when branches below and the mask bit each key clears: title is
     * bit 0, and so on through url at bit 5.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "content", "img", "qqImg", "smallImg", "url")

    /**
     * One String adapter serves all six properties; the last argument only names a property in
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    /**
     * Volatile so that a constructor stored by one thread is seen by others; a race only repeats
     * the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<ShareBean>? = null

    override fun toString(): String =
        buildString(31) {
            append("GeneratedJsonAdapter(").append("ShareBean").append(')')
        }

    override fun fromJson(reader: JsonReader): ShareBean {
        var title: String? = null
        var content: String? = null
        var img: String? = null
        var qqImg: String? = null
        var smallImg: String? = null
        var url: String? = null
        // All bits start set; each key read clears its own bit, so bits left set mark absent keys.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->
                    {
                        // selectName does not consume an unmatched name, so both the name and its
                        // value are skipped, and unknown keys are ignored.
                        reader.skipName()
                        reader.skipValue()
                    }

                0 ->
                    {
                        // A key holding JSON null throws here rather than falling back to the
                        // default; a repeated key keeps its last value.
                        title =
                            stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "title",
                                    "title",
                                    reader,
                                )

                        mask0 = mask0 and 1.inv()
                    }

                1 ->
                    {
                        content =
                            stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "content",
                                    "content",
                                    reader,
                                )

                        mask0 = mask0 and 2.inv()
                    }

                2 ->
                    {
                        img =
                            stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "img",
                                    "img",
                                    reader,
                                )

                        mask0 = mask0 and 4.inv()
                    }

                3 ->
                    {
                        qqImg =
                            stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "qqImg",
                                    "qqImg",
                                    reader,
                                )

                        mask0 = mask0 and 8.inv()
                    }

                4 ->
                    {
                        smallImg =
                            stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "smallImg",
                                    "smallImg",
                                    reader,
                                )

                        mask0 = mask0 and 16.inv()
                    }

                5 ->
                    {
                        url =
                            stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "url",
                                    "url",
                                    reader,
                                )

                        mask0 = mask0 and 32.inv()
                    }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared, so this matches only when every key was
        // read. For {"title":"a","url":"b"}, bits 0 and 5 are cleared, giving 0xffffffde, so the
        // else branch defaults content, img, qqImg and smallImg.
        if (mask0 == 0xffffffc0.toInt()) {
            return ShareBean(
                title = title as String,
                content = content as String,
                img = img as String,
                qqImg = qqImg as String,
                smallImg = smallImg as String,
                url = url as String,
            )
        } else {
            val localConstructor: Constructor<ShareBean> =
                cachedConstructor ?: ShareBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { cachedConstructor = it }
            // Absent properties are passed as null; their set mask bits make the constructor use
            // the defaults, and the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                title,
                content,
                img,
                qqImg,
                smallImg,
                url,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ShareBean?,
    ) {
        // This adapter rejects null itself; nullable values need the nullSafe wrapper.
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

        writer.name("qqImg")
        stringAdapter.toJson(writer, value_.qqImg)

        writer.name("smallImg")
        stringAdapter.toJson(writer, value_.smallImg)

        writer.name("url")
        stringAdapter.toJson(writer, value_.url)

        writer.endObject()
    }
}
