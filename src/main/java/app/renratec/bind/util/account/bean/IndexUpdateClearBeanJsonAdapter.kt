/*
 * Converts IndexUpdateClearBean to and from a JSON object of four nullable Boolean keys, using one
 * shared Boolean adapter for all of them. fromJson records the keys it sees in a bit mask. If any
 * key is missing, it creates the bean through a cached reflective constructor whose set bits pick
 * the defaults. toJson always emits the four keys in declaration order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class IndexUpdateClearBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IndexUpdateClearBean>() {
  /**
   * A key's position here is the index selectName returns, and it fixes the mask bit: selfBubble
   * 0x1, coupleBubble 0x2, coupleMobile 0x4, banner 0x8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("selfBubble", "coupleBubble",
      "coupleMobile", "banner")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "selfBubble")

  /**
   * Cached after the first lookup on the defaults path, and volatile so the cached value is
   * visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<IndexUpdateClearBean>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("IndexUpdateClearBean").append(')') }

  public override fun fromJson(reader: JsonReader): IndexUpdateClearBean {
      var selfBubble: Boolean? = null
      var coupleBubble: Boolean? = null
      var coupleMobile: Boolean? = null
      var banner: Boolean? = null
      // All bits set means nothing has been read yet, and unknown keys leave the mask unchanged.
      var mask: Int = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
        0 -> {
          selfBubble = booleanAdapter.fromJson(reader)
          mask = mask and (0x1.inv())
        }
        1 -> {
          coupleBubble = booleanAdapter.fromJson(reader)
          mask = mask and (0x2.inv())
        }
        2 -> {
          coupleMobile = booleanAdapter.fromJson(reader)
          mask = mask and (0x4.inv())
        }
        3 -> {
          banner = booleanAdapter.fromJson(reader)
          mask = mask and (0x8.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        }
      }
      reader.endObject()
      // 0xfffffff0 has only the low four bits clear, which happens only when all four keys
      // appeared. With just banner present the mask is 0xfffffff7, so the other three take their
      // null defaults. A key sent as null gives the same null.
      if (mask == 0xfffffff0.toInt()) {
        return IndexUpdateClearBean(selfBubble = selfBubble, coupleBubble = coupleBubble,
            coupleMobile = coupleMobile, banner = banner)
      }
      // Some properties were absent: the synthetic defaults constructor fills them from the mask.
      val localConstructor: Constructor<IndexUpdateClearBean> = this.constructorRef
          ?: IndexUpdateClearBean::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(selfBubble, coupleBubble, coupleMobile, banner, mask,
          null)
  }

  public override fun toJson(writer: JsonWriter, value_: IndexUpdateClearBean?): Unit {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      // Each property is written even when null, and whether a null pair appears in the output
      // depends on the writer's serializeNulls setting.
      writer.name("selfBubble")
      booleanAdapter.toJson(writer, value_.selfBubble)
      writer.name("coupleBubble")
      booleanAdapter.toJson(writer, value_.coupleBubble)
      writer.name("coupleMobile")
      booleanAdapter.toJson(writer, value_.coupleMobile)
      writer.name("banner")
      booleanAdapter.toJson(writer, value_.banner)
      writer.endObject()
  }
}
