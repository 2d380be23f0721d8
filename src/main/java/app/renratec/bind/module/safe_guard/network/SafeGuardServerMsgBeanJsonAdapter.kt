/*
 * Converts SafeGuardServerMsgBean to and from a JSON object with the keys content, source, sound
 * and keeptime, where keeptime maps to maxDuration. Parsing records in a bitmask which keys
 * arrived. Only when all four did is the ordinary constructor called; otherwise a cached
 * reflective constructor applies the Kotlin defaults for the rest. Writing always emits all four
 * keys.
 */
package app.renratec.bind.module.safe_guard.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SafeGuardServerMsgBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<SafeGuardServerMsgBean>() {
    /**
     * Index order here must match the when branches in fromJson: 0 content, 1 source, 2 sound, 3
     * keeptime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "source", "sound",
        "keeptime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "content")

    /**
     * One Int adapter serves both source and keeptime, as one String adapter serves both content
     * and sound.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "source")

    @Volatile
    private var constructorRef: Constructor<SafeGuardServerMsgBean>? = null

    override fun fromJson(reader: JsonReader): SafeGuardServerMsgBean {
        var content: String? = null
        // The Int slots start at 0 rather than null because the defaults constructor takes
        // primitive ints; the 0 is ignored whenever the matching mask bit is still set.
        var source: Int? = 0
        var sound: String? = null
        var maxDuration: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("content", "content", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    source = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
                            "source", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    sound = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sound",
                            "sound", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    maxDuration = intAdapter.fromJson(reader) ?: throw
                            // The error names both the Kotlin property and the JSON key.
                            Util.unexpectedNull("maxDuration", "keeptime", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 were all cleared, so all four keys were read.
        return if (mask0 == 0xfffffff0.toInt()) {
            // All parameters were present, so call the constructor directly.
            SafeGuardServerMsgBean(
                content = content as String,
                source = source as Int,
                sound = sound as String,
                maxDuration = maxDuration as Int
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<SafeGuardServerMsgBean> = this.constructorRef ?: SafeGuardServerMsgBean::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Example: {"content":"hi","keeptime":10} clears bits 0 and 3, giving 0xfffffff6; bits
            // 1 and 2 stay set, so source becomes 1 and sound becomes the empty string.
            localConstructor.newInstance(
                content,
                source,
                sound,
                maxDuration,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SafeGuardServerMsgBean?) {
        // Null is rejected; callers that need null output must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("source")
        intAdapter.toJson(writer, value.source)
        writer.name("sound")
        stringAdapter.toJson(writer, value.sound)
        writer.name("keeptime")
        intAdapter.toJson(writer, value.maxDuration)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("SafeGuardServerMsgBean").append(')') }
}
