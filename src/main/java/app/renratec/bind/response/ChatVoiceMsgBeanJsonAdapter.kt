/*
 * Reads and writes ChatVoiceMsgBean with Moshi, one field at a time. Reading matches each JSON
 * name against a fixed option list, skips unknown names and rejects explicit nulls. It also tracks
 * which of the five properties it saw in a bit mask. When all five are present, the primary
 * constructor is called directly; otherwise a cached reflective constructor lets the Kotlin
 * defaults fill in the missing ones. Writing always emits all five names in the same order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * JSON适配器
 */
class ChatVoiceMsgBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ChatVoiceMsgBean>() {
    
    /**
     * The position of each name here is the number selectName returns for the when branches below,
     * so reordering it means renumbering those branches and their bit masks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fileName", "fileSize", "remoteUrl", "localUriString", "length")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fileName")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "fileSize")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "length")
    
    /**
     * Cached on first use; a race between threads can only store the same constructor twice.
     */
    @Volatile
    private var constructor: Constructor<ChatVoiceMsgBean>? = null

    override fun fromJson(reader: JsonReader): ChatVoiceMsgBean {
        var fileName: String? = null
        var fileSize: Long = 0L
        var remoteUrl: String? = null
        var localUriString: String? = null
        var length: Int = 0
        // Starts with every bit set; each parsed property clears its own bit, from fileName at bit
        // 0 to length at bit 4, so a bit still set marks an absent property.
        var bitCount = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed together with its value, so the loop stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for this non-null property throws rather than falling
                    // back to the default.
                    fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName", "fileName", reader)
                    // Clearing bit 0 turns -1 into 0xfffffffe; a duplicate key clears the same bit
                    // again, changes nothing, and the last value wins.
                    bitCount = bitCount and 0xfffffffe.toInt()
                }
                1 -> {
                    fileSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileSize", "fileSize", reader)
                    bitCount = bitCount and 0xfffffffd.toInt()
                }
                2 -> {
                    remoteUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remoteUrl", "remoteUrl", reader)
                    bitCount = bitCount and 0xfffffffb.toInt()
                }
                3 -> {
                    localUriString = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localUriString", "localUriString", reader)
                    bitCount = bitCount and 0xfffffff7.toInt()
                }
                4 -> {
                    length = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("length", "length", reader)
                    bitCount = bitCount and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        
        // Removing bits 0 to 4 from -1 leaves 0xffffffe0, so this branch runs only when all five
        // were read and the casts cannot fail.
        return if (bitCount == 0xffffffe0.toInt()) {
            ChatVoiceMsgBean(fileName as String, fileSize, remoteUrl as String, localUriString as String, length)
        } else {
            // This is the synthetic default-arguments constructor, which takes the five values,
            // the mask and a marker.
            val localConstructor = constructor ?: ChatVoiceMsgBean::class.java.getDeclaredConstructor(
                String::class.java, Long::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructor = it }
            // Properties whose bit is still set get their declared defaults instead of the
            // placeholder null or 0; for example, a missing length leaves the mask at 0xfffffff0.
            localConstructor.newInstance(fileName, fileSize, remoteUrl, localUriString, length, bitCount, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ChatVoiceMsgBean?) {
        // A null bean is rejected; callers that want to write null must wrap the adapter with
        // nullSafe().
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
        writer.name("localUriString")
        stringAdapter.toJson(writer, value.localUriString)
        writer.name("length")
        intAdapter.toJson(writer, value.length)
        writer.endObject()
    }

    /**
     * This only produces a fixed label and plays no part in reading or writing.
     */
    override fun toString(): String = StringBuilder(38).apply { 
        append("GeneratedJsonAdapter(")
        append("ChatVoiceMsgBean")
        append(')')
    }.toString()
}
