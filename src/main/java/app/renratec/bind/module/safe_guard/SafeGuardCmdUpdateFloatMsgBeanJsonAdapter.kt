/*
 * Reads and writes SafeGuardCmdUpdateFloatMsgBean as a JSON object with the keys source and
 * content, using Moshi's Int and String adapters. fromJson records in a bit mask which keys
 * appeared. When both did, it calls the primary constructor; otherwise it looks up once the
 * constructor that takes the mask, which fills in the declared defaults. That constructor is
 * cached in a volatile field shared by later calls. toJson always writes both keys and rejects a
 * null bean.
 */
package app.renratec.bind.module.safe_guard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SafeGuardCmdUpdateFloatMsgBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<SafeGuardCmdUpdateFloatMsgBean>() {
    /**
     * Index 0 is source and 1 is content; selectName returns these indexes, or -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("source", "content")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "source")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "content")

    @Volatile
    private var constructorRef: Constructor<SafeGuardCmdUpdateFloatMsgBean>? = null

    override fun fromJson(reader: JsonReader): SafeGuardCmdUpdateFloatMsgBean {
        var result: SafeGuardCmdUpdateFloatMsgBean? = null
        var localConstructor: Constructor<SafeGuardCmdUpdateFloatMsgBean>?
        reader.beginObject()
        var source: Int? = 0
        // Starts with all bits set; bit 0 is cleared when source is read and bit 1 when content is
        // read, so a bit still set means use the default.
        var mask = -1
        var content: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped together with their values so the reader stays in
                    // step.
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for source throws instead of falling back to the
                    // default.
                    source = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    content = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("content", "content", reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // Every property was read, so the primary constructor can be used directly
        if (mask == 0xfffffffc.toInt()) {
            result = SafeGuardCmdUpdateFloatMsgBean(
                source!!, content!!
            )
        } else {
            // Example: {"source":3} clears only bit 0, leaving 0xfffffffe, so this branch runs
            // with source 3 and content taking its default empty string.
            localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor =
                    SafeGuardCmdUpdateFloatMsgBean::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER

                    )
                // Two threads may both look it up; the results are equivalent, and the volatile
                // write makes the cached one visible to other threads.
                this.constructorRef = localConstructor
            }
            // An unread source is still 0 and an unread content is still null here; the set mask
            // bits make the constructor use -1 and the empty string instead.
            result = localConstructor.newInstance(
                source,
                content,
                mask,
                null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: SafeGuardCmdUpdateFloatMsgBean?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("source")
        intAdapter.toJson(writer, value_.source)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 52 is the exact length of GeneratedJsonAdapter(SafeGuardCmdUpdateFloatMsgBean).
        val sb = StringBuilder(52)
        sb.append("GeneratedJsonAdapter(").append("SafeGuardCmdUpdateFloatMsgBean").append(')')
        return sb.toString()
    }

}
