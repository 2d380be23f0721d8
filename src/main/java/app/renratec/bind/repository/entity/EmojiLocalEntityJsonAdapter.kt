/*
 * Converts EmojiLocalEntity to and from a JSON object with four keys. Values are delegated to a
 * list, an Int and a Long adapter taken from Moshi. fromJson clears one mask bit per key it reads,
 * then uses the primary constructor if all four keys were present; otherwise it uses Kotlin's
 * synthetic defaults constructor, looked up once by reflection and cached. toJson writes all four
 * keys in option order.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.repository.response.EmojiResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class EmojiLocalEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmojiLocalEntity>() {
    /**
     * These indexes, 0 to 3, are the branch numbers in fromJson and correspond to mask bits 0 to
     * 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("emojiList", "version", "historyEmojiList", "cacheAtMs")

    /**
     * One adapter serves both emojiList and historyEmojiList, since both are List<EmojiResponse>.
     * The "emojiList" argument only names the field.
     */
    private val listOfEmojiResponseAdapter: JsonAdapter<List<EmojiResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, EmojiResponse::class.java),
            emptySet(),
            "emojiList",
        )

    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "version")

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "cacheAtMs")

    /**
     * This is set on first use. Being volatile, a stored constructor is visible to other threads.
     * Concurrent first calls may each look it up, and either stored result serves later calls.
     */
    @Volatile
    private var constructorRef: Constructor<EmojiLocalEntity>? = null

    override fun fromJson(reader: JsonReader): EmojiLocalEntity {
        var emojiList: List<EmojiResponse>? = null
        var version: Int? = null
        var historyEmojiList: List<EmojiResponse>? = null
        var cacheAtMs: Long? = null

        // Clearing bits -2, -3, -5 and -9 removes bits 0, 1, 2 and 3 in turn, one per key.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    emojiList = listOfEmojiResponseAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    version = integerAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    historyEmojiList = listOfEmojiResponseAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    cacheAtMs = longAdapter.fromJson(reader)
                    mask = mask and -9
                }
            }
        }
        reader.endObject()

        // -1 with bits 0 to 3 cleared is -16, meaning every key appeared at least once.
        if (mask == -16) {
            return EmojiLocalEntity(
                emojiList = emojiList,
                version = version,
                historyEmojiList = historyEmojiList,
                cacheAtMs = cacheAtMs,
            )
        }

        // For example, {"version":3} clears only bit 1 and leaves the mask at -3. The defaults
        // constructor then fills emojiList, historyEmojiList and cacheAtMs from their declared
        // defaults.
        var ctor = constructorRef
        if (ctor == null) {
            ctor =
                EmojiLocalEntity::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaObjectType,
                    List::class.java,
                    Long::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    kotlin.jvm.internal.DefaultConstructorMarker::class.java,
                )
            constructorRef = ctor
        }

        // The mask tells the synthetic constructor which parameters to default. The trailing null
        // fills its DefaultConstructorMarker parameter.
        return ctor.newInstance(emojiList, version, historyEmojiList, cacheAtMs, mask, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value: EmojiLocalEntity?,
    ) {
        // A null entity is rejected. Callers that must write one need the nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("emojiList")
        listOfEmojiResponseAdapter.toJson(writer, value.emojiList)
        writer.name("version")
        integerAdapter.toJson(writer, value.version)
        writer.name("historyEmojiList")
        listOfEmojiResponseAdapter.toJson(writer, value.historyEmojiList)
        writer.name("cacheAtMs")
        longAdapter.toJson(writer, value.cacheAtMs)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("EmojiLocalEntity").append(')')
        }
}
