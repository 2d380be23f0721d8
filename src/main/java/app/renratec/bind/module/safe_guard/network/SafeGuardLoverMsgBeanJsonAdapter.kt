/*
 * Reads and writes SafeGuardLoverMsgBean as a JSON object with the single key
 * LiveActivityClickType. Parsing records in a bitmask whether that key arrived. If it did, the
 * plain constructor runs; if not, a cached reflective constructor lets Kotlin fill in the default.
 */
package app.renratec.bind.module.safe_guard.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SafeGuardLoverMsgBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<SafeGuardLoverMsgBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("LiveActivityClickType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "LiveActivityClickType")

    @Volatile
    private var constructorRef: Constructor<SafeGuardLoverMsgBean>? = null

    override fun fromJson(reader: JsonReader): SafeGuardLoverMsgBean {
        var liveActivityClickType: String? = null
        // All bits set means every argument is still missing; reading LiveActivityClickType clears
        // bit 0, so a complete object leaves 0xfffffffe.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here instead of falling back to the empty
                    // default.
                    liveActivityClickType = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("LiveActivityClickType", "LiveActivityClickType",
                                    reader)
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters were present, so call the constructor directly.
            SafeGuardLoverMsgBean(
                LiveActivityClickType = liveActivityClickType as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<SafeGuardLoverMsgBean> = this.constructorRef ?: SafeGuardLoverMsgBean::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // The constructor lookup is cached; concurrent first parses may each look it up,
                // which only repeats the work.
                this.constructorRef = it
            }
            // For input {} mask0 stays -1, so bit 0 is still set and the constructor ignores the
            // null and uses the default empty string.
            localConstructor.newInstance(
                liveActivityClickType,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SafeGuardLoverMsgBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("LiveActivityClickType")
        stringAdapter.toJson(writer, value.LiveActivityClickType)
        writer.endObject()
    }

    /**
     * Capacity 43 is the exact length: 21 characters of prefix, 21 of class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("SafeGuardLoverMsgBean").append(')') }
}
