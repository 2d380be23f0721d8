/*
 * Converts PayChannelBean to and from a six-key JSON object through Moshi, handing each value to a
 * shared Int, String or Boolean adapter. fromJson reads keys in any order into locals and rejects
 * explicit nulls. It also records in mask0 whether isRecommend and desc appeared. That mask
 * chooses between the plain constructor and a Kotlin defaults constructor found by reflection,
 * whose lookup is cached in constructorRef across calls. toJson writes all six keys in a fixed
 * order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PayChannelBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PayChannelBean>() {
  /**
   * selectName returns a key's position in this list, so the order here must match the branch
   * numbers in fromJson; adding or reordering a name without changing the when breaks the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "icon", "name",
      "isRecommend", "desc")

  /**
   * Serves both id and icon; the field name passed is only that of the first property it serves.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isRecommend")

  /**
   * Set on the first read that lacks isRecommend or desc, then reused so the reflective lookup is
   * not repeated; volatile so a reference stored by one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<PayChannelBean>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PayChannelBean").append(')')
  }

  override fun fromJson(reader: JsonReader): PayChannelBean {
    var id: Int? = null
    var title: String? = null
    var icon: Int? = null
    var name: String? = null
    var isRecommend: Boolean = false
    var desc: String? = null
    // Starts with every bit set. Bit 4 is cleared when isRecommend is read and bit 5 when desc is
    // read, matching their parameter positions, so a bit still set means that argument was absent.
    var mask0 = -1
    reader.beginObject()
    // A key that appears twice is read twice, and the later value replaces the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader)
          if (id == null) {
            // An explicit JSON null for a non-null field fails here, while a missing key fails
            // only after the loop, so the two cases raise different errors.
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        2 -> {
          icon = intAdapter.fromJson(reader)
          if (icon == null) {
            throw Util.unexpectedNull("icon", "icon", reader)
          }
        }
        3 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        4 -> {
          isRecommend = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRecommend",
              "isRecommend", reader)
          // Clearing 0x10 marks isRecommend as supplied; this happens only after the null check
          // has passed.
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          desc = stringAdapter.fromJson(reader)
          if (desc == null) {
            throw Util.unexpectedNull("desc", "desc", reader)
          }
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffcf is -1 with bits 4 and 5 cleared, so it matches only when both isRecommend and
    // desc were read; an object lacking desc leaves 0xffffffdf and takes the reflective branch. On
    // this path desc cannot be null, because bit 5 is cleared only after its null check.
    if (mask0 == 0xffffffcf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PayChannelBean(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        isRecommend = isRecommend,
        desc = desc as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PayChannelBean> = this.constructorRef ?:
          PayChannelBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the defaults constructor which arguments to replace with their declared
      // defaults, so the false and null placeholders for absent fields are not kept. The four
      // fields without a mask bit still throw when missing, and the trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          icon ?: throw Util.missingProperty("icon", "icon", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          isRecommend,
          desc,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PayChannelBean?) {
    // Null is refused rather than written as JSON null; callers that need null output must wrap
    // the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("icon")
    intAdapter.toJson(writer, value.icon)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("isRecommend")
    booleanAdapter.toJson(writer, value.isRecommend)
    writer.name("desc")
    stringAdapter.toJson(writer, value.desc)
    writer.endObject()
  }
}
