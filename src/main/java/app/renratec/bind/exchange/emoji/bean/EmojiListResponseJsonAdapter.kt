/*
 * Converts EmojiListResponse to and from a JSON object with keys "emojiList" and "version",
 * reading list elements through whatever EmojiBean adapter the given Moshi supplies. fromJson
 * records in mask0 whether version was read. After the object closes, it calls either the plain
 * constructor or the cached reflective defaults constructor. toJson writes both keys back.
 */
package app.renratec.bind.exchange.emoji.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmojiListResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmojiListResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "emojiList",
            "version"
        )

    /**
     * Requested as a parameterized List<EmojiBean> type so Moshi can resolve the element adapter.
     */
    private val emojiListAdapter: JsonAdapter<List<EmojiBean>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, EmojiBean::class.java),
            emptySet(),
            "emojiList"
        )

    private val versionAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "version"
        )

    @Volatile
    private var constructorRef: Constructor<EmojiListResponse>? = null

    /**
     * 39 is the exact length of "GeneratedJsonAdapter(EmojiListResponse)": 21 + 17 + 1.
     */
    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(").append("EmojiListResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): EmojiListResponse {
        var emojiList: List<EmojiBean>? = null
        var version: Int = 0
        // Each cleared bit marks a parameter with a default value that was read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // The list key must appear and be non-null: a null throws here, and absence throws
                // after the loop.
                0 -> emojiList =
                    emojiListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "emojiList",
                        "emojiList",
                        reader
                    )

                // Only bit 1 tracks version. Bit 0 belongs to emojiList, which has no default and
                // stays set.
                1 -> {
                    version =
                        versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "version",
                            "version",
                            reader
                        )
                    // $mask = $mask and (1 shl 1).inv()
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Matches only when version was read. A body with both keys gives 0xfffffffd and is built
        // directly, while one without "version" keeps mask0 at -1 and takes the reflective path so
        // the declared default 0 applies.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return EmojiListResponse(
                emojiList = emojiList ?: throw Util.missingProperty("emojiList", "emojiList", reader),
                version = version
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EmojiListResponse> = this.constructorRef ?:
                EmojiListResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // A mask0 of -1 has bit 1 set, telling the defaults constructor to replace the passed
            // version with its default. The trailing null fills the marker slot.
            return localConstructor.newInstance(
                emojiList ?: throw Util.missingProperty("emojiList", "emojiList", reader),
                version,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EmojiListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("emojiList")
        emojiListAdapter.toJson(writer, value_.emojiList)
        writer.name("version")
        versionAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
