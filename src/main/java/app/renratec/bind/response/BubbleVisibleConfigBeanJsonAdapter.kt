/*
 * Reads and writes BubbleVisibleConfigBean as a JSON object with the keys bubbleVisibleType,
 * showSmallBubble and showBigBubble, using Moshi's int and boolean adapters. fromJson records
 * which of the three keys appeared in a bit mask. When all three are present it calls the
 * constructor directly. Otherwise it calls, through reflection, Kotlin's synthetic constructor
 * that takes the mask, so parameter defaults apply to the missing keys. toJson always writes all
 * three keys in that order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BubbleVisibleConfigBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BubbleVisibleConfigBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bubbleVisibleType",
      "showSmallBubble", "showBigBubble")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "bubbleVisibleType")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "showSmallBubble")

  /**
   * Filled on the first call that needs the defaults constructor; volatile so other threads see
   * it. Two threads may both look it up and store the same constructor.
   */
  @Volatile
  private var constructorCache: Constructor<BubbleVisibleConfigBean>? = null

  override fun fromJson(reader: JsonReader): BubbleVisibleConfigBean {
    // Placeholders, because the primitive constructor parameters cannot take null; a value is
    // ignored wherever its mask bit is still set.
    var bubbleVisibleType: Int? = 0
    var showSmallBubble: Boolean? = false
    var showBigBubble: Boolean? = false
    reader.beginObject()
    // Starts with every bit set; reading a key clears bit 0, 1 or 2. If only showSmallBubble
    // arrives, the mask is 0xfffffffd, so bits 0 and 2 ask for defaults.
    var mask = -1
    while (reader.hasNext()) {
      // selectName gives the index of the key in options, or -1 for any other name.
      when (reader.selectName(options)) {
        0 -> {
          // bubbleVisibleType
          bubbleVisibleType =
              intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bubbleVisibleType",
                  "bubbleVisibleType", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // showSmallBubble
          showSmallBubble =
              booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showSmallBubble",
                  "showSmallBubble", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // showBigBubble
          showBigBubble = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showBigBubble",
              "showBigBubble", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means the three low bits are all cleared, so every key was read and no defaults
    // are needed.
    if (mask == 0xfffffff8.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return BubbleVisibleConfigBean(
          bubbleVisibleType = bubbleVisibleType as Int,
          showSmallBubble = showSmallBubble as Boolean,
          showBigBubble = showBigBubble as Boolean
      )
    } else {
      // Parameter types must match the synthetic signature: the three fields, then the Int mask,
      // then the marker, which is passed as null.
      val localConstructor: Constructor<BubbleVisibleConfigBean> = this.constructorCache ?:
          BubbleVisibleConfigBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorCache = it
          }
      return localConstructor.newInstance(
          bubbleVisibleType,
          showSmallBubble,
          showBigBubble,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, bean: BubbleVisibleConfigBean?) {
    if (bean == null) {
      // Null beans are refused; wrap the adapter in nullSafe() to write JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bubbleVisibleType")
    intAdapter.toJson(writer, bean.bubbleVisibleType)
    writer.name("showSmallBubble")
    booleanAdapter.toJson(writer, bean.showSmallBubble)
    writer.name("showBigBubble")
    booleanAdapter.toJson(writer, bean.showBigBubble)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("BubbleVisibleConfigBean").append(')')
  }
}
