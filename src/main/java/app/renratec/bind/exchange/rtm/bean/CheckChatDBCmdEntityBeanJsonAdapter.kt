/*
 * Reads and writes CheckChatDBCmdEntityBean as a flat JSON object of twelve keys. fromJson matches
 * each key by index and decodes it with one of four adapters. It tracks the seven parameters that
 * have defaults in a bit mask. When all seven were present it calls the constructor directly.
 * Otherwise it calls the synthetic defaults constructor, looked up once by reflection and cached.
 * toJson writes the same twelve keys back in constructor order.
 */
package app.renratec.bind.exchange.rtm.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckChatDBCmdEntityBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CheckChatDBCmdEntityBean>() {
    /**
     * Positions in this list are the indexes selectName returns below, so reordering the names
     * changes which branch handles each key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "sendTime", "msgId",
        "messageType", "messageContent", "from", "to", "fromConfirmStatus", "toReceivedStatus",
        "readStatus", "recallStatus", "sendStatus")

    /**
     * One nullable Int adapter serves id, messageType and all five status fields.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "sendTime")

    /**
     * Non-null String adapter, used only for msgId, whose property is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "msgId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "messageContent")

    // Caches only the reflection info, not any concrete objects.
    @Volatile
    private var cachedConstructor: Constructor<CheckChatDBCmdEntityBean>? = null

    override fun fromJson(reader: JsonReader): CheckChatDBCmdEntityBean {
        var id: Int? = null
        var sendTime: Long? = null
        var msgId: String? = null
        var messageType: Int? = null
        var messageContent: String? = null
        var from: String? = null
        var to: String? = null
        var fromConfirmStatus: Int? = null
        var toReceivedStatus: Int? = null
        var readStatus: Int? = null
        var recallStatus: Int? = null
        var sendStatus: Int? = null
        // Bits 0 to 6 stand for id through to, in parameter order; each is cleared when its key is
        // read, and a bit still set asks the synthetic constructor for that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    sendTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // msgId is the only key where an explicit JSON null throws instead of being
                    // stored.
                    msgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgId",
                        "msgId",
                        reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    messageType = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    messageContent = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    from = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    to = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                // The five status parameters have no defaults, so they touch no mask bit; an
                // absent key leaves them null on either construction path.
                7 -> fromConfirmStatus = intAdapter.fromJson(reader)
                8 -> toReceivedStatus = intAdapter.fromJson(reader)
                9 -> readStatus = intAdapter.fromJson(reader)
                10 -> recallStatus = intAdapter.fromJson(reader)
                11 -> sendStatus = intAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // 0xffffff80 has bits 0 to 6 cleared, so this branch needs all seven defaulted keys; the
        // msgId cast is reached only then, after it was read non-null.
        if (mask0 == 0xffffff80.toInt()) {
            return CheckChatDBCmdEntityBean(
                id = id,
                sendTime = sendTime,
                msgId = msgId as String,
                messageType = messageType,
                messageContent = messageContent,
                from = from,
                to = to,
                fromConfirmStatus = fromConfirmStatus,
                toReceivedStatus = toReceivedStatus,
                readStatus = readStatus,
                recallStatus = recallStatus,
                sendStatus = sendStatus
            )
        } else {
            // Types must match the constructor in order: twelve property types, then the Int mask,
            // then the marker type. Example: JSON lacking "from" leaves only bit 5 set among the
            // low seven, giving mask 0xffffffa0, so from gets its default "".
            val localConstructor: Constructor<CheckChatDBCmdEntityBean> =
                this.cachedConstructor ?: CheckChatDBCmdEntityBean::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    Long::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            // The final null fills the marker parameter.
            return localConstructor.newInstance(
                id,
                sendTime,
                msgId,
                messageType,
                messageContent,
                from,
                to,
                fromConfirmStatus,
                toReceivedStatus,
                readStatus,
                recallStatus,
                sendStatus,
                mask0,
                null
            )
        }
    }

    /**
     * Throws on a null bean, otherwise writes the twelve keys in constructor order; null fields
     * are handed to the writer, whose serializeNulls setting decides whether their keys appear.
     */
    override fun toJson(writer: JsonWriter, value_: CheckChatDBCmdEntityBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value_.id)

        writer.name("sendTime")
        this.longAdapter.toJson(writer, value_.sendTime)

        writer.name("msgId")
        this.stringAdapter.toJson(writer, value_.msgId)

        writer.name("messageType")
        this.intAdapter.toJson(writer, value_.messageType)

        writer.name("messageContent")
        this.nullableStringAdapter.toJson(writer, value_.messageContent)

        writer.name("from")
        this.nullableStringAdapter.toJson(writer, value_.from)

        writer.name("to")
        this.nullableStringAdapter.toJson(writer, value_.to)

        writer.name("fromConfirmStatus")
        this.intAdapter.toJson(writer, value_.fromConfirmStatus)

        writer.name("toReceivedStatus")
        this.intAdapter.toJson(writer, value_.toReceivedStatus)

        writer.name("readStatus")
        this.intAdapter.toJson(writer, value_.readStatus)

        writer.name("recallStatus")
        this.intAdapter.toJson(writer, value_.recallStatus)

        writer.name("sendStatus")
        this.intAdapter.toJson(writer, value_.sendStatus)

        writer.endObject()
    }

    /**
     * Capacity 46 is exactly the length of the built string.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CheckChatDBCmdEntityBean").append(')')
    }
}
