/*
 * Converts BubbleStyle to and from a JSON object with four string fields, all read and written
 * through one shared string adapter. fromJson walks the object's names and stores each known
 * value, clearing that field's bit in a mask as it goes. It then builds the result directly when
 * all four fields appeared. Otherwise it goes through the synthetic defaults constructor, so
 * absent fields take their declared defaults. That constructor is looked up once and cached in a
 * volatile field, and toJson writes the four names in a fixed order.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BubbleStyleJsonAdapter(moshi: Moshi) : JsonAdapter<BubbleStyle>() {
    /**
     * The order of these names fixes the indices 0 to 3 that fromJson matches; selectName returns
     * -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("msgColor", "bubbleColor",
            "backgroundUrl", "selectedId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "msgColor")

    /**
     * Volatile so a constructor cached by one thread is seen by the others; two threads racing on
     * the first lookup only repeat the work.
     */
    @Volatile
    private var constructorRef: Constructor<BubbleStyle>? = null

    override fun toString(): String = "GeneratedJsonAdapter(BubbleStyle)"

    override fun fromJson(reader: JsonReader): BubbleStyle {
        var msgColor: String? = null
        var bubbleColor: String? = null
        var backgroundUrl: String? = null
        var selectedId: String? = null
        // All bits start set, and a present field clears its own bit, from bit 0 for msgColor up
        // to bit 3 for selectedId. A repeated name clears the same bit again, and its later value
        // overwrites the earlier one.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    msgColor = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    bubbleColor = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    backgroundUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    selectedId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if only msgColor and selectedId are present, the mask is 0xfffffff6, so bits 1
        // and 2 stay set and the defaults constructor fills bubbleColor and backgroundUrl.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BubbleStyle(
                    msgColor = msgColor,
                    bubbleColor = bubbleColor,
                    backgroundUrl = backgroundUrl,
                    selectedId = selectedId
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BubbleStyle> = this.constructorRef ?:
            BubbleStyle::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the parameter types given to getDeclaredConstructor: the four
            // strings, then the mask, then the marker.
            return localConstructor.newInstance(
                    msgColor,
                    bubbleColor,
                    backgroundUrl,
                    selectedId,
                    mask0,
                    null // DefaultConstructorMarker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BubbleStyle?) {
        // A null value throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msgColor")
        stringAdapter.toJson(writer, value.msgColor)
        writer.name("bubbleColor")
        stringAdapter.toJson(writer, value.bubbleColor)
        writer.name("backgroundUrl")
        stringAdapter.toJson(writer, value.backgroundUrl)
        writer.name("selectedId")
        stringAdapter.toJson(writer, value.selectedId)
        writer.endObject()
    }
}
