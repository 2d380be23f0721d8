/*
 * Reads and writes ChatImageMsgBean as a JSON object with eight named fields, using one delegate
 * adapter per value type. fromJson keeps a local per field and a bit mask in which bit i is
 * cleared when field i is read. If all eight were read, it calls the constructor directly.
 * Otherwise it calls Kotlin's synthetic defaults constructor through reflection, so absent fields
 * take their declared defaults. toJson writes all eight fields in a fixed order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ChatImageMsgBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatImageMsgBean>() {
    /**
     * Name order fixes the index selectName returns and the mask bit for each field: fileName is 0
     * and bit 0, isOrigin is 7 and bit 7.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "fileName",
            "fileSize",
            "remoteUrl",
            "thumbUrl",
            "localUriString",
            "width",
            "height",
            "isOrigin",
        )

    /**
     * One String adapter serves all five string fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "fileName",
        )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "fileSize",
        )

    /**
     * Shared by width and height.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "width",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "isOrigin",
        )

    /**
     * Filled on the first fromJson that needs the defaults constructor; volatile so other threads
     * see the stored reference, and a race at worst looks the constructor up twice.
     */
    @Volatile
    private var cachedConstructor: Constructor<ChatImageMsgBean>? = null

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("ChatImageMsgBean").append(')')
        }

    override fun fromJson(reader: JsonReader): ChatImageMsgBean {
        var fileName: String? = null
        // These starting values are placeholders: a field whose bit stays set is replaced by its
        // constructor default, and a field that is read overwrites its placeholder.
        var fileSize: Long? = 0L
        var remoteUrl: String? = null
        var thumbUrl: String? = null
        var localUriString: String? = null
        var width: Int? = 0
        // height starts from width, which is 0 at this point.
        var height: Int? = width
        var isOrigin: Boolean? = false
        // -1 has every bit set, meaning no field has been read yet.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name is read again and the last value wins; its bit is simply cleared a
            // second time.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names and their values are skipped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Each field rejects an explicit JSON null with an exception instead of
                    // falling back to the default.
                    fileName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "fileName",
                                "fileName",
                                reader,
                            )
                    // Clears bit 0; for example, reading only fileName and width leaves mask at
                    // 0xffffffde, so bits 1 to 4, 6 and 7 still ask for defaults.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    fileSize =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "fileSize",
                                "fileSize",
                                reader,
                            )
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    remoteUrl =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "remoteUrl",
                                "remoteUrl",
                                reader,
                            )
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    thumbUrl =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "thumbUrl",
                                "thumbUrl",
                                reader,
                            )
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    localUriString =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "localUriString",
                                "localUriString",
                                reader,
                            )
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    width =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "width",
                                "width",
                                reader,
                            )
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    height =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "height",
                                "height",
                                reader,
                            )
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    isOrigin =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "isOrigin",
                                "isOrigin",
                                reader,
                            )
                    mask = mask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 means bits 0 to 7 are all cleared, so every field was present and the casts
        // cannot fail; bits 8 and up are never touched.
        @Suppress("UNCHECKED_CAST")
        if (mask == 0xffffff00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ChatImageMsgBean(
                fileName = fileName as String,
                fileSize = fileSize as Long,
                remoteUrl = remoteUrl as String,
                thumbUrl = thumbUrl as String,
                localUriString = localUriString as String,
                width = width as Int,
                height = height as Int,
                isOrigin = isOrigin as Boolean,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor =
                this.cachedConstructor
                    ?: ChatImageMsgBean::class.java.getDeclaredConstructor(
                        String::class.java,
                        Long::class.javaPrimitiveType!!,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType!!,
                        Int::class.javaPrimitiveType!!,
                        Boolean::class.javaPrimitiveType!!,
                        Int::class.javaPrimitiveType!!,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.cachedConstructor = it }
            // The constructor takes the eight values, then the mask, where each set bit tells it
            // to use that parameter's default, then a null marker argument; the lookup above
            // stores the Constructor in cachedConstructor for later calls.
            return localConstructor.newInstance(
                fileName,
                fileSize,
                remoteUrl,
                thumbUrl,
                localUriString,
                width,
                height,
                isOrigin,
                mask,
                null,
            )
        }
    }

    /**
     * Writes every field, including ones equal to their defaults, in the order of the options
     * list.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: ChatImageMsgBean?,
    ) {
        // A null bean cannot be written as an object and throws rather than emitting JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fileName")
        stringAdapter.toJson(writer, value_.fileName)
        writer.name("fileSize")
        longAdapter.toJson(writer, value_.fileSize)
        writer.name("remoteUrl")
        stringAdapter.toJson(writer, value_.remoteUrl)
        writer.name("thumbUrl")
        stringAdapter.toJson(writer, value_.thumbUrl)
        writer.name("localUriString")
        stringAdapter.toJson(writer, value_.localUriString)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("isOrigin")
        booleanAdapter.toJson(writer, value_.isOrigin)
        writer.endObject()
    }
}
