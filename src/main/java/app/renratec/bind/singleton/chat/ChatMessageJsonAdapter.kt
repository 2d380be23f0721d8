/*
 * Converts `ChatMessage` to and from JSON objects with Moshi, one JSON key per constructor
 * parameter. Reading collects values in local variables and tracks which defaulted parameters were
 * present in a bit mask. It then calls the primary constructor when all were present, or else a
 * reflectively found synthetic constructor that fills in Kotlin defaults for the absent ones. That
 * constructor is looked up once and kept in a volatile field. Writing emits all twelve keys in
 * declaration order and rejects a null message.
 */
package app.renratec.bind.singleton.chat

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("SYNTHETIC_PROPERTY_WITHOUT_JAVA_ORIGIN", "DEPRECATION_ERROR",
    "RedundantVisibilityModifier",
    "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER"
)
/**
 * Built with a Moshi instance, from which it obtains delegate adapters for String, Long, Int,
 * Boolean and the nullable boxed types.
 */
internal class ChatMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatMessage>() {
    /**
     * The position of each name here is the index that `selectName` returns and that the `when`
     * branches in `fromJson` match. For example, "id" is at position 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "time",
        "type", "isSending", "isSuccess", "id", "isRead",
        "readTime", "isShowAvatar", "isShowBubbleTail", "isShowMsgTime", "isShowReadStatus")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "content")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "time")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "type")

    /**
     * One Boolean adapter serves all six flag fields. `longNullableAdapter` likewise serves both
     * `id` and `readTime`.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isSending")

    /**
     * `javaObjectType` selects the boxed type, so a JSON null comes back as null instead of
     * failing.
     */
    private val longNullableAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    private val intNullableAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "isRead")

    @Volatile
    private var cachedConstructor: Constructor<ChatMessage>? = null

    /**
     * "GeneratedJsonAdapter(ChatMessage)" is 21 + 11 + 1 = 33 characters, matching the initial
     * capacity.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ChatMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): ChatMessage {
        // These initial values are placeholders only. When a key is absent, its mask bit stays set
        // and the constructor's own default replaces the placeholder. For example, a missing
        // "isShowAvatar" yields true, not this false.
        var content: String? = null
        var time: Long? = null
        var type: Int = 0
        var isSending: Boolean = false
        var isSuccess: Boolean = false
        var id: Long? = null
        var isRead: Int? = null
        var readTime: Long? = null
        var isShowAvatar: Boolean = false
        var isShowBubbleTail: Boolean = false
        var isShowMsgTime: Boolean = false
        var isShowReadStatus: Boolean = false
        // Starts with all 32 bits set. Bit i stands for constructor parameter i, and a cleared bit
        // means the value was read from JSON.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values. A repeated known key
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                        "content", reader)

                    // The bit is cleared only after a non-null string is assigned, which keeps the
                    // later `content as String` cast valid.
                    mask0 = mask0 and 0x1.inv()
                }
                // `time` has no default and therefore no mask bit. A JSON null fails here, and an
                // absent key fails after the loop.
                1 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
                    reader)

                2 -> {
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)

                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    isSending = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSending",
                        "isSending", reader)

                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    isSuccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSuccess",
                        "isSuccess", reader)

                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    // An explicit JSON null still clears the bit, so null is kept. For `isRead`
                    // and `readTime`, null from JSON differs from the default 0 that an absent key
                    // produces.
                    id = longNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    isRead = intNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    readTime = longNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    isShowAvatar = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShowAvatar",
                        "isShowAvatar", reader)

                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    isShowBubbleTail = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isShowBubbleTail", "isShowBubbleTail",
                                reader)

                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    isShowMsgTime = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isShowMsgTime", "isShowMsgTime",
                                reader)

                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    isShowReadStatus = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isShowReadStatus", "isShowReadStatus",
                                reader)

                    mask0 = mask0 and 0x800.inv()
                }
            }
        }
        reader.endObject()
        // Every defaulted field was present, so the primary constructor can be used directly
        if (mask0 == 0xfffff002.toInt()) {
            return ChatMessage(
                content = content as String,
                time = time ?: throw Util.missingProperty("time", "time", reader),
                type = type,
                isSending = isSending,
                isSuccess = isSuccess,
                id = id,
                isRead = isRead,
                readTime = readTime,
                isShowAvatar = isShowAvatar,
                isShowBubbleTail = isShowBubbleTail,
                isShowMsgTime = isShowMsgTime,
                isShowReadStatus = isShowReadStatus
            )
        } else {
            // Missing fields take their defaults through the synthetic constructor driven by the mask
            val localConstructor: Constructor<ChatMessage> = this.cachedConstructor ?: ChatMessage::class.java.getDeclaredConstructor(
                String::class.java, Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Long::class.javaObjectType,
                Int::class.javaObjectType, Long::class.javaObjectType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                // Two threads doing their first read together may each look up the constructor;
                // either stored reference works.
                this@ChatMessageJsonAdapter.cachedConstructor = this@apply
            }

            // Arguments are the twelve field values, then `mask0` telling the constructor which
            // parameters take defaults, then null for the marker parameter.
            return localConstructor.newInstance(
                    content,
                    time ?: throw Util.missingProperty("time", "time", reader),
                    type, isSending, isSuccess, id,
                    isRead, readTime, isShowAvatar,
                    isShowBubbleTail, isShowMsgTime,
                    isShowReadStatus, mask0, null)
        }
    }

    /**
     * A null message throws instead of writing JSON null. Callers needing nullable output must
     * wrap the adapter with `nullSafe()`.
     */
    override fun toJson(writer: JsonWriter, value: ChatMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        this.stringAdapter.toJson(writer, value.content)
        writer.name("time")
        this.longAdapter.toJson(writer, value.time)
        writer.name("type")
        this.intAdapter.toJson(writer, value.type)
        writer.name("isSending")
        this.booleanAdapter.toJson(writer, value.isSending)
        writer.name("isSuccess")
        this.booleanAdapter.toJson(writer, value.isSuccess)
        // The three nullable fields go through the nullable adapters, so a null value is handed to
        // the writer rather than failing.
        writer.name("id")
        this.longNullableAdapter.toJson(writer, value.id)
        writer.name("isRead")
        this.intNullableAdapter.toJson(writer, value.isRead)
        writer.name("readTime")
        this.longNullableAdapter.toJson(writer, value.readTime)
        writer.name("isShowAvatar")
        this.booleanAdapter.toJson(writer, value.isShowAvatar)
        writer.name("isShowBubbleTail")
        this.booleanAdapter.toJson(writer, value.isShowBubbleTail)
        writer.name("isShowMsgTime")
        this.booleanAdapter.toJson(writer, value.isShowMsgTime)
        writer.name("isShowReadStatus")
        this.booleanAdapter.toJson(writer, value.isShowReadStatus)
        writer.endObject()
    }
}
