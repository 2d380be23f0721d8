/*
 * Converts ChatPageRequest to and from JSON with Moshi, sharing one Int adapter for both fields.
 * fromJson reads keys in any order, skips unknown ones and records in a bitmask which fields
 * appeared. When both appeared it calls the constructor directly; otherwise it calls Kotlin's
 * synthetic defaults constructor, which is looked up once and cached. toJson always writes both
 * fields in a fixed order.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ChatPageRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChatPageRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currentPage", "pageSize")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "currentPage")

  /**
   * Holds the defaults constructor after its first lookup; Volatile makes the stored reference
   * visible to other threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ChatPageRequest>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ChatPageRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): ChatPageRequest {
    var currentPage: Int? = 0
    var pageSize: Int? = 0
    // Each set bit marks a parameter that still needs its default; bit 0 is currentPage and bit 1
    // is pageSize.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            currentPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPage",
                "currentPage", reader)
            // $mask = $mask and (1 shl 0).inv()
            mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
            pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize",
                "pageSize", reader)
            // $mask = $mask and (1 shl 1).inv()
            mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both keys read the mask is -1 and not 3, that is 0xfffffffc (-4). If only pageSize
    // came, mask0 is -3, so bit 0 stays set. The reflective call then gives currentPage its
    // default 1 and ignores the placeholder 0.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ChatPageRequest(
          currentPage = currentPage!!,
          pageSize = pageSize!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ChatPageRequest> = this.constructorRef ?:
          ChatPageRequest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the synthetic signature: both Ints, the mask, then null for the marker
      // parameter.
      return localConstructor.newInstance(
          currentPage,
          pageSize,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ChatPageRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentPage")
    intAdapter.toJson(writer, value.currentPage)
    writer.name("pageSize")
    intAdapter.toJson(writer, value.pageSize)
    writer.endObject()
  }
}
