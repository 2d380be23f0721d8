/*
 * Reads and writes DanmakuVoiceMsgBean as a JSON object with five keys. fromJson rejects JSON null
 * for every key and clears one mask bit for each key it finds. It uses the plain constructor only
 * when every key was present. Otherwise the reflected defaults constructor, cached in
 * constructorRef, receives the mask and fills absent fields with "" or 0. toJson always writes all
 * five keys in declaration order.
 */
package app.renratec.bind.module.chat.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DanmakuVoiceMsgBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DanmakuVoiceMsgBean>() {
    val options: JsonReader.Options = JsonReader.Options.of("fileName", "fileSize",
        "remoteUrl", "localUriString", "length")

    /**
     * A single string adapter serves fileName, remoteUrl and localUriString.
     */
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "fileName")

    val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "fileSize")

    val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "length")

    @Volatile
    var constructorRef: Constructor<DanmakuVoiceMsgBean>? = null

    override fun fromJson(reader: JsonReader): DanmakuVoiceMsgBean {
        var fileName: String? = null
        // fileSize and length start at 0 rather than null. When their keys are missing, these
        // placeholders go to the defaults constructor, which overrides them because their mask
        // bits stay set.
        var fileSize: Long? = 0L
        var remoteUrl: String? = null
        var localUriString: String? = null
        var length: Int? = 0
        reader.beginObject()
        // Bits 0 to 4 stand for fileName, fileSize, remoteUrl, localUriString and length, in
        // options order.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    fileName = this.stringAdapter.fromJson(reader)
                    if (fileName == null) {
                        // A key that is present with a JSON null value fails here. A missing key
                        // instead leaves the field at its default.
                        throw Util.unexpectedNull("fileName",
                            "fileName", reader)
                    } else {
                        mask = mask and 1.inv()
                    }
                }

                1 -> {
                    fileSize = this.longAdapter.fromJson(reader)
                    if (fileSize == null) {
                        throw Util.unexpectedNull("fileSize",
                            "fileSize", reader)
                    } else {
                        mask = mask and 2.inv()
                    }
                }

                2 -> {
                    remoteUrl = this.stringAdapter.fromJson(reader)
                    if (remoteUrl == null) {
                        throw Util.unexpectedNull("remoteUrl",
                            "remoteUrl", reader)
                    } else {
                        mask = mask and 4.inv()
                    }
                }

                3 -> {
                    localUriString = this.stringAdapter.fromJson(reader)
                    if (localUriString == null) {
                        throw Util.unexpectedNull("localUriString",
                            "localUriString", reader)
                    } else {
                        mask = mask and 8.inv()
                    }
                }

                4 -> {
                    length = this.intAdapter.fromJson(reader)
                    if (length == null) {
                        throw Util.unexpectedNull("length",
                            "length", reader)
                    } else {
                        mask = mask and 16.inv()
                    }
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 to 4 cleared is -32. That value is reached only when every branch ran and
        // each null check passed, so the casts and !! below hold. For {"fileName":"a","length":3}
        // the mask is -18, which leaves fileSize at 0 and remoteUrl and localUriString empty.
        if (mask == -32) {
            return DanmakuVoiceMsgBean(fileName as String, fileSize!!, remoteUrl as String, localUriString as String, length!!)
        } else {
            var localConstructor: Constructor<DanmakuVoiceMsgBean>? = this.constructorRef
            if (localConstructor == null) {
                // The parameter types follow the defaults constructor: the five properties, then
                // an int mask and the marker class. Long::class.java here is the primitive long
                // type.
                localConstructor = DanmakuVoiceMsgBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    Long::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }

            // fileName and the other strings may still be null here. Each null one has its mask
            // bit set, so the constructor replaces it with its default.
            return localConstructor.newInstance(fileName, fileSize, remoteUrl, localUriString,
                length, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DanmakuVoiceMsgBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("fileName")
            this.stringAdapter.toJson(writer, value.fileName)
            writer.name("fileSize")
            this.longAdapter.toJson(writer, value.fileSize)
            writer.name("remoteUrl")
            this.stringAdapter.toJson(writer, value.remoteUrl)
            writer.name("localUriString")
            this.stringAdapter.toJson(writer, value.localUriString)
            writer.name("length")
            this.intAdapter.toJson(writer, value.length)
            writer.endObject()
        }
    }

    override fun toString(): String {
        return StringBuilder(41).apply {
            append("GeneratedJsonAdapter(").append("DanmakuVoiceMsgBean").append(')')
        }.toString()
    }
}
