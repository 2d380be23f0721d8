/*
 * Moshi adapter that converts between a JSON object with snake_case keys and RoamMessageBean, with
 * one key per constructor parameter. fromJson walks the object once, storing each recognised value
 * in a local and clearing that key's bit in an Int mask. It then builds the bean with the primary
 * constructor when all eighteen keys arrived, and otherwise through Kotlin's synthetic
 * default-argument constructor, found by reflection and cached in constructorRef. toJson writes
 * all eighteen keys in a fixed order. The three value adapters are resolved from the Moshi
 * instance once, at construction, and shared by both directions.
 */
package app.renratec.bind.module.chat.roaming.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoamMessageBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoamMessageBean>() {
    /**
     * The index of each name is what selectName returns, so this order must match the when
     * branches in fromJson and the mask bit each branch clears: index n clears bit n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("msg_id", "msg_type", "msg_from", "msg_to", "msg_time", "msg_body_type", "msg_day", "msg_txt", "event_type", "msg_img_url", "msg_audio_url", "file_size_width", "file_size_height", "file_length", "file_duration", "msg_emoji", "msg_system", "msg_video_playing")

    /**
     * Shared by every String field; the last argument only names the property in Moshi's error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "msg_id")

    /**
     * Primitive long adapter shared by msg_time, msg_day and file_length.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "msg_time")

    /**
     * Primitive int adapter shared by msg_body_type, both file_size fields and file_duration.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "msg_body_type")

    @Volatile
    private var constructorRef: Constructor<RoamMessageBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RoamMessageBean)"

    /**
     * Any listed key holding JSON null makes the whole read fail, because every branch rejects
     * null. Keys not in options are skipped, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): RoamMessageBean {
        var msgId: String? = null
        var msgType: String? = null
        var msgFrom: String? = null
        var msgTo: String? = null
        // Primitive-typed locals start at zero so the reflective call can unbox them even when the
        // key was absent; in that case the set mask bit makes the constructor use the parameter's
        // declared default instead.
        var msgTime: Long? = 0L
        var msgBodyType: Int? = 0
        var msgDay: Long? = 0L
        var msgTxt: String? = null
        var eventType: String? = null
        var msgImgUrl: String? = null
        var msgAudioUrl: String? = null
        var fileSizeWidth: Int? = 0
        var fileSizeHeight: Int? = 0
        var fileLength: Long? = 0L
        var fileDuration: Int? = 0
        var msgEmoji: String? = null
        var msgSystem: String? = null
        var msgVideoPlaying: String? = null
        // All 32 bits start set; each key read clears its bit, so any bit still set among the low
        // 18 marks a constructor parameter that takes its default.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Util.unexpectedNull builds a JsonDataException naming the property and the
                    // reader's path, so a null msg_id fails the read instead of falling back to a
                    // default.
                    msgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_id", "msg_id", reader)
                    // 0xfffffffe clears bit 0; each later branch clears the next bit, ending with
                    // bit 17 for msg_video_playing.
                    mask = mask and (0xfffffffe).toInt()
                }

                1 -> {
                    msgType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_type", "msg_type", reader)
                    mask = mask and (0xfffffffd).toInt()
                }

                2 -> {
                    msgFrom = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_from", "msg_from", reader)
                    mask = mask and (0xfffffffb).toInt()
                }

                3 -> {
                    msgTo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_to", "msg_to", reader)
                    mask = mask and (0xfffffff7).toInt()
                }

                4 -> {
                    msgTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_time", "msg_time", reader)
                    mask = mask and (0xffffffef).toInt()
                }

                5 -> {
                    msgBodyType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_body_type", "msg_body_type", reader)
                    mask = mask and (0xffffffdf).toInt()
                }

                6 -> {
                    msgDay = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_day", "msg_day", reader)
                    mask = mask and (0xffffffbf).toInt()
                }

                7 -> {
                    msgTxt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_txt", "msg_txt", reader)
                    mask = mask and (0xffffff7f).toInt()
                }

                8 -> {
                    eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event_type", "event_type", reader)
                    mask = mask and (0xfffffeff).toInt()
                }

                9 -> {
                    msgImgUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_img_url", "msg_img_url", reader)
                    mask = mask and (0xfffffdff).toInt()
                }

                10 -> {
                    msgAudioUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_audio_url", "msg_audio_url", reader)
                    mask = mask and (0xfffffbff).toInt()
                }

                11 -> {
                    fileSizeWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("file_size_width", "file_size_width", reader)
                    mask = mask and (0xfffff7ff).toInt()
                }

                12 -> {
                    fileSizeHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("file_size_height", "file_size_height", reader)
                    mask = mask and (0xffffefff).toInt()
                }

                13 -> {
                    fileLength = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("file_length", "file_length", reader)
                    mask = mask and (0xffffdfff).toInt()
                }

                14 -> {
                    fileDuration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("file_voice_length", "file_duration", reader)
                    mask = mask and (0xffffbfff).toInt()
                }

                15 -> {
                    msgEmoji = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_emoji", "msg_emoji", reader)
                    mask = mask and (0xffff7fff).toInt()
                }

                16 -> {
                    msgSystem = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_system", "msg_system", reader)
                    mask = mask and (0xfffeffff).toInt()
                }

                17 -> {
                    msgVideoPlaying = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_video_playing", "msg_video_playing", reader)
                    mask = mask and (0xfffdffff).toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffc0000 is -1 with bits 0 to 17 cleared, a value reached only when all eighteen keys
        // were read. For example, an object lacking only msg_txt leaves bit 7 set, so mask becomes
        // 0xfffc0080 and control goes to the reflective branch.
        if (mask == (0xfffc0000).toInt()) {
            // Every local was assigned a non-null value on this path, so the casts and !! cannot
            // fail here.
            return RoamMessageBean(
                msgId = msgId as String,
                msgType = msgType as String,
                msgFrom = msgFrom as String,
                msgTo = msgTo as String,
                msgTime = msgTime!!,
                msgBodyType = msgBodyType!!,
                msgDay = msgDay!!,
                msgTxt = msgTxt as String,
                eventType = eventType as String,
                msgImgUrl = msgImgUrl as String,
                msgAudioUrl = msgAudioUrl as String,
                fileSizeWidth = fileSizeWidth!!,
                fileSizeHeight = fileSizeHeight!!,
                fileLength = fileLength!!,
                fileDuration = fileDuration!!,
                msgEmoji = msgEmoji as String,
                msgSystem = msgSystem as String,
                msgVideoPlaying = msgVideoPlaying as String,
            )
        } else {
            // Kotlin compiles a constructor with default arguments into an extra one that takes
            // the normal parameters plus an Int mask and a DefaultConstructorMarker; it fills each
            // parameter whose mask bit is set from its declared default.
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // These parameter types must mirror RoamMessageBean's constructor exactly,
                // primitive Long and Int included, or getDeclaredConstructor throws
                // NoSuchMethodException.
                constructorRef = RoamMessageBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            }
            // Arguments follow the options order, then the mask, then null for the marker slot.
            return constructorRef!!.newInstance(msgId, msgType, msgFrom, msgTo, msgTime, msgBodyType, msgDay, msgTxt, eventType, msgImgUrl, msgAudioUrl, fileSizeWidth, fileSizeHeight, fileLength, fileDuration, msgEmoji, msgSystem, msgVideoPlaying, mask, null)
        }
    }

    /**
     * Rejects a null bean; callers that want JSON null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: RoamMessageBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written on each call, in the same order as options, so the output
        // holds all eighteen keys and reading it back takes the primary-constructor path.
        writer.beginObject()
        writer.name("msg_id")
        stringAdapter.toJson(writer, value_.msgId)
        writer.name("msg_type")
        stringAdapter.toJson(writer, value_.msgType)
        writer.name("msg_from")
        stringAdapter.toJson(writer, value_.msgFrom)
        writer.name("msg_to")
        stringAdapter.toJson(writer, value_.msgTo)
        writer.name("msg_time")
        longAdapter.toJson(writer, value_.msgTime)
        writer.name("msg_body_type")
        intAdapter.toJson(writer, value_.msgBodyType)
        writer.name("msg_day")
        longAdapter.toJson(writer, value_.msgDay)
        writer.name("msg_txt")
        stringAdapter.toJson(writer, value_.msgTxt)
        writer.name("event_type")
        stringAdapter.toJson(writer, value_.eventType)
        writer.name("msg_img_url")
        stringAdapter.toJson(writer, value_.msgImgUrl)
        writer.name("msg_audio_url")
        stringAdapter.toJson(writer, value_.msgAudioUrl)
        writer.name("file_size_width")
        intAdapter.toJson(writer, value_.fileSizeWidth)
        writer.name("file_size_height")
        intAdapter.toJson(writer, value_.fileSizeHeight)
        writer.name("file_length")
        longAdapter.toJson(writer, value_.fileLength)
        writer.name("file_duration")
        intAdapter.toJson(writer, value_.fileDuration)
        writer.name("msg_emoji")
        stringAdapter.toJson(writer, value_.msgEmoji)
        writer.name("msg_system")
        stringAdapter.toJson(writer, value_.msgSystem)
        writer.name("msg_video_playing")
        stringAdapter.toJson(writer, value_.msgVideoPlaying)
        writer.endObject()
    }
}
