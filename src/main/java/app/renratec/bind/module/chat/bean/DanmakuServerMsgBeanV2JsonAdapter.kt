/*
 * Reads and writes DanmakuServerMsgBeanV2 as a JSON object with the keys "list", "darkList" and
 * "sound". fromJson records in a bit mask which keys appeared. If all three are present it calls
 * the constructor directly. Otherwise it passes the mask to the Kotlin defaults constructor, which
 * absent keys use to take their declared defaults. That constructor is found by reflection once
 * and cached in constructorRef. Both list fields share one list adapter.
 */
package app.renratec.bind.module.chat.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DanmakuServerMsgBeanV2JsonAdapter(moshi: Moshi) : JsonAdapter<DanmakuServerMsgBeanV2>() {
    val options: JsonReader.Options = JsonReader.Options.of("list", "darkList", "sound")

    /**
     * The adapter is built for MutableList<TextItemBean>, which maps to java.util.List, so this
     * one adapter serves both list and darkList.
     */
    val listAdapter: JsonAdapter<List<TextItemBean>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, TextItemBean::class.java),
            emptySet(), "list")

    val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "sound")

    /**
     * This field is volatile so that a constructor looked up by one thread is seen by the others.
     * A race only repeats the same lookup.
     */
    @Volatile
    var constructorRef: Constructor<DanmakuServerMsgBeanV2>? = null

    override fun fromJson(reader: JsonReader): DanmakuServerMsgBeanV2 {
        var list: List<TextItemBean>? = null
        var darkList: List<TextItemBean>? = null
        var sound: String? = null
        reader.beginObject()
        // The mask starts with every bit set. Bit 0 is cleared for list, bit 1 for darkList and
        // bit 2 for sound, even when the value read is JSON null.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    list = this.listAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    darkList = this.listAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    sound = this.stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // When all three keys are seen, -1 with its low three bits cleared gives -8. If only
        // "list" was seen the mask is -2: bits 1 and 2 stay set, so darkList and sound fall back
        // to their defaults.
        if (mask == -8) {
            return DanmakuServerMsgBeanV2(
                list = list,
                darkList = darkList,
                sound = sound)
        } else {
            var localConstructor: Constructor<DanmakuServerMsgBeanV2>? = this.constructorRef
            if (localConstructor == null) {
                localConstructor = DanmakuServerMsgBeanV2::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    MutableList::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }

            // The trailing null fills the marker parameter, which only tags the defaults
            // constructor.
            return localConstructor.newInstance(list, darkList, sound, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DanmakuServerMsgBeanV2?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("list")
            this.listAdapter.toJson(writer, value.list)
            writer.name("darkList")
            this.listAdapter.toJson(writer, value.darkList)
            writer.name("sound")
            this.stringAdapter.toJson(writer, value.sound)
            writer.endObject()
        }
    }

    override fun toString(): String {
        return StringBuilder(44).apply {
            append("GeneratedJsonAdapter(").append("DanmakuServerMsgBeanV2").append(')')
        }.toString()
    }
}
