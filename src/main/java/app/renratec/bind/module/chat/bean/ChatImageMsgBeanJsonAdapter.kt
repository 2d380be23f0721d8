/*
 * Converts ChatImageMsgBean to and from a JSON object with eight properties using Moshi. The
 * constructor fetches one Moshi adapter per value type, and fromJson and toJson hand every
 * property value to them. fromJson reads names in any order into locals and records in a bit mask
 * which names appeared. If all eight appeared, it calls the primary constructor; otherwise it
 * calls the Kotlin default-argument constructor, which is looked up by reflection once and cached,
 * so absent properties get the class defaults.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatImageMsgBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ChatImageMsgBean>() {
    /**
     * selectName returns a name's position in this list, and fromJson maps positions 0 to 7 to the
     * properties and to mask bits 0x01 to 0x80, so the order must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "fileName", "fileSize", "remoteUrl", "thumbUrl", "localUriString",
        "width", "height", "isOrigin",
    )
    /**
     * This String adapter serves all four string properties, and intAdapter serves both width and
     * height.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "fileName")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "fileSize")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,  emptySet(),
        "width")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isOrigin")
    @Volatile
    private var constructorRef: Constructor<ChatImageMsgBean>? = null
    override fun fromJson(reader: JsonReader): ChatImageMsgBean {
        var localFileName: String? = null
        // The numeric and boolean locals start at zero or false rather than null because
        // reflection cannot pass null to a primitive parameter. When the property is absent, this
        // placeholder is ignored since its mask bit stays set.
        var localFileSize: Long? = 0L
        var localRemoteUrl: String? = null
        var localThumbUrl: String? = null
        var localLocalUriString: String? = null
        var localWidth: Int? = 0
        var localHeight: Int? = 0
        var localIsOrigin: Boolean? = false
        // A set bit marks an absent property. For example, if only fileName and width arrive,
        // mask0 is -1 and not 0x21, which is -34.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names outside options are skipped together with their values, so extra JSON
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws here, while an absent name is left to the
                    // default; every case below follows the same rule.
                    localFileName =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName", "fileName", reader)
                    mask0 = mask0 and 0x01.inv()

                }

                1 -> {
                    localFileSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileSize",
                        "fileSize", reader)
                    mask0 = mask0 and 0x02.inv()
                }

                2 -> {
                    localRemoteUrl =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remoteUrl", "remoteUrl", reader)
                    mask0 = mask0 and 0x04.inv()
                }
                3 -> {
                    localThumbUrl =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbUrl", "thumbUrl", reader)
                    mask0 = mask0 and 0x08.inv()
                }
                4 -> {
                    localLocalUriString =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localUriString", "localUriString",
                            reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    localWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    localHeight =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    localIsOrigin =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOrigin", "isOrigin", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // Every property was read, so the primary constructor can be used directly.
        if (mask0 == 0xff.inv()) {
            // The casts and !! cannot fail here, because every property was read and each case
            // rejects null.
            return ChatImageMsgBean(
                fileName = localFileName as String,
                fileSize = localFileSize!!,
                remoteUrl = localRemoteUrl as String,
                thumbUrl = localThumbUrl as String,
                localUriString = localLocalUriString as String,
                width = localWidth!!,
                height = localHeight!!,
                isOrigin = localIsOrigin!!,
            )
        }
        // Some properties are missing: use the synthetic constructor that applies the defaults.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The parameter types mirror the eight properties, followed by the Int mask and the
            // marker type that Kotlin appends to default-argument constructors.
            localConstructor = ChatImageMsgBean::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // mask0 tells the constructor which arguments to replace with defaults, and the trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(
            localFileName,
            localFileSize,
            localRemoteUrl,
            localThumbUrl,
            localLocalUriString,
            localWidth,
            localHeight,
            localIsOrigin,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ChatImageMsgBean?) {
        // A null bean throws instead of being written as JSON null, and every non-null bean is
        // written with all eight names in a fixed order.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fileName")
        stringAdapter.toJson(writer, value.fileName)
        writer.name("fileSize")
        longAdapter.toJson(writer, value.fileSize)
        writer.name("remoteUrl")
        stringAdapter.toJson(writer, value.remoteUrl)
        writer.name("thumbUrl")
        stringAdapter.toJson(writer, value.thumbUrl)
        writer.name("localUriString")
        stringAdapter.toJson(writer, value.localUriString)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("isOrigin")
        booleanAdapter.toJson(writer, value.isOrigin)
        writer.endObject()
    }

    /**
     * 38 is the exact built length: 21 for the prefix, 16 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ChatImageMsgBean").append(')')
    }
}
