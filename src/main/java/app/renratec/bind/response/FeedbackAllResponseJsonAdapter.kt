/*
 * Converts FeedbackAllResponse to and from a flat JSON object with seven keys, using one String
 * adapter for five fields and one Int adapter for the two counts. fromJson accepts keys in any
 * order and records each one found by clearing its bit in mask0. It then calls the plain
 * constructor when all seven appeared, or the cached reflective default-argument constructor
 * otherwise. toJson writes all seven keys in declaration order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class FeedbackAllResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackAllResponse>() {
    /**
     * The position of each name is the index selectName returns, and the field at index n owns bit
     * 1 shl n in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("feedbackTime",
        "description", "unReadCount", "label", "chatUrl", "totalChatCount", "status")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "feedbackTime")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "unReadCount")

    @Volatile
    private var constructorRef: Constructor<FeedbackAllResponse>? = null

    override fun fromJson(reader: JsonReader): FeedbackAllResponse {
        var feedbackTime: String? = null
        var description: String? = null
        // The Int fields start at 0 rather than null; on the reflective path that 0 is ignored
        // whenever the field's mask bit stays set, and the constructor default applies instead.
        var unReadCount: Int? = 0
        var label: String? = null
        var chatUrl: String? = null
        var totalChatCount: Int? = 0
        var status: String? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    feedbackTime = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("feedbackTime", "feedbackTime", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    description = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("description", "description", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    // A JSON null for a count throws instead of defaulting to 0.
                    unReadCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unReadCount",
                            "unReadCount", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                            "label", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    chatUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chatUrl",
                            "chatUrl", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    totalChatCount = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("totalChatCount", "totalChatCount", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                            "status", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    // Unknown keys are skipped, while a repeated known key overwrites the earlier
                    // value and its bit stays cleared.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 is -1 with bits 0 to 6 cleared, one per property; JSON lacking only status
        // leaves bit 6 set, mask0 becomes 0xffffffc0, and the reflective path runs.
        return if (mask0 == 0xffffff80.toInt()) {
            FeedbackAllResponse(
                feedbackTime = feedbackTime!!,
                description = description!!,
                unReadCount = unReadCount!!,
                label = label!!,
                chatUrl = chatUrl!!,
                totalChatCount = totalChatCount!!,
                status = status!!
            )
        } else {
            // Parameter types must match the synthetic constructor exactly: the seven properties
            // in order, an int mask, then the marker type; any mismatch makes
            // getDeclaredConstructor throw NoSuchMethodException.
            val localConstructor: Constructor<FeedbackAllResponse> = this.constructorRef ?:
            FeedbackAllResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // null fills the marker slot, and mask0 tells the constructor which arguments to
            // replace with defaults.
            localConstructor.newInstance(
                feedbackTime,
                description,
                unReadCount,
                label,
                chatUrl,
                totalChatCount,
                status,
                mask0,
                null
            )
        }
    }

    /**
     * Every property is written, including those still holding defaults, so a round trip yields
     * all seven keys.
     */
    override fun toJson(writer: JsonWriter, response: FeedbackAllResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("feedbackTime")
        stringAdapter.toJson(writer, response.feedbackTime)
        writer.name("description")
        stringAdapter.toJson(writer, response.description)
        writer.name("unReadCount")
        intAdapter.toJson(writer, response.unReadCount)
        writer.name("label")
        stringAdapter.toJson(writer, response.label)
        writer.name("chatUrl")
        stringAdapter.toJson(writer, response.chatUrl)
        writer.name("totalChatCount")
        intAdapter.toJson(writer, response.totalChatCount)
        writer.name("status")
        stringAdapter.toJson(writer, response.status)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact length of the result: 21 prefix characters, 19 of the class name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("FeedbackAllResponse").append(')') }
}
