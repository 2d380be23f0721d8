/*
 * Converts ChatVoiceMsgBean to and from JSON objects with five fixed keys, handing each value to a
 * Moshi adapter for String, long or int. Reading records which keys were seen in a bit mask. When
 * all five keys appear, the primary constructor is called directly. Otherwise the Kotlin
 * default-argument constructor is looked up by reflection, cached, and given the mask, so absent
 * fields take their declared defaults. Writing emits all five keys in the same order every time.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class ChatVoiceMsgBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ChatVoiceMsgBean>() {
    /**
     * The option indexes 0 to 4 returned by selectName match the when branches in fromJson and
     * mask bits 0 to 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "fileName",
        "fileSize",
        "remoteUrl",
        "localUriString",
        "length"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, setOf(), "fileName")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(kotlin.Long::class.javaPrimitiveType, setOf(), "fileSize")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(kotlin.Int::class.javaPrimitiveType, setOf(), "length")

    /**
     * Caches the default-argument constructor; it is volatile so a lookup made on one thread is
     * visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<ChatVoiceMsgBean>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(ChatVoiceMsgBean)"
    }

    override fun fromJson(reader: JsonReader): ChatVoiceMsgBean {
        var fileName: String? = null
        // The long and the int start at zero rather than null because the reflective call could
        // not unbox a null. Their value is ignored while their mask bit is still set.
        var fileSize: Long? = 0L
        var remoteUrl: String? = null
        var localUriString: String? = null
        var length: Int? = 0
        // All bits start set, and each key read clears its own bit: -2 clears bit 0, -3 bit 1, -5
        // bit 2, -9 bit 3 and -17 bit 4.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    fileName = stringAdapter.fromJson(reader)
                    if (fileName == null) {
                        // An explicit JSON null for a non-null field throws here instead of
                        // falling back to the default.
                        throw unexpectedNull("fileName", "fileName", reader)
                    }
                    mask = mask and -2
                }

                1 -> {
                    fileSize = longAdapter.fromJson(reader)
                    if (fileSize == null) {
                        throw unexpectedNull("fileSize", "fileSize", reader)
                    }
                    mask = mask and -3
                }

                2 -> {
                    remoteUrl = stringAdapter.fromJson(reader)
                    if (remoteUrl == null) {
                        throw unexpectedNull("remoteUrl", "remoteUrl", reader)
                    }
                    mask = mask and -5
                }

                3 -> {
                    localUriString = stringAdapter.fromJson(reader)
                    if (localUriString == null) {
                        throw unexpectedNull("localUriString", "localUriString", reader)
                    }
                    mask = mask and -9
                }

                4 -> {
                    length = intAdapter.fromJson(reader)
                    if (length == null) {
                        throw unexpectedNull("length", "length", reader)
                    }
                    mask = mask and -17
                }

                -1 -> {
                    // Unknown keys are skipped together with their values; a repeated known key
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 means bits 0 to 4 are all cleared, so every key was present. For example, reading
        // only fileName and length gives -1 and -2 and -17 = -18. Bits 1 to 3 stay set, so
        // fileSize, remoteUrl and localUriString take their defaults.
        if (mask == -32) {
            return ChatVoiceMsgBean(
                fileName as String,
                fileSize!!,
                remoteUrl as String,
                localUriString as String,
                length!!,
            )
        } else {
            val localConstructor: Constructor<ChatVoiceMsgBean>? = this.constructorRef
            return if (localConstructor == null) {
                // The parameter list mirrors the default-argument constructor: the five
                // properties, then the int mask, then the marker, which is passed as null.
                val localConstructor1 = ChatVoiceMsgBean::class.java.getDeclaredConstructor(
                    String::class.java, Long::class.java, String::class.java, String::class.java,
                    Int::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor1
                localConstructor1.newInstance(
                    fileName,
                    fileSize,
                    remoteUrl,
                    localUriString,
                    length, mask, null
                )
            } else {
                localConstructor.newInstance(
                    fileName,
                    fileSize,
                    remoteUrl,
                    localUriString,
                    length, mask, null
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, bean: ChatVoiceMsgBean?) {
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fileName")
        stringAdapter.toJson(writer, bean.fileName)
        writer.name("fileSize")
        longAdapter.toJson(writer, bean.fileSize)
        writer.name("remoteUrl")
        stringAdapter.toJson(writer, bean.remoteUrl)
        writer.name("localUriString")
        stringAdapter.toJson(writer, bean.localUriString)
        writer.name("length")
        intAdapter.toJson(writer, bean.length)
        writer.endObject()
    }
}
