/*
 * Converts MyProfileItemIntent to and from a JSON object with keys type, content, placeholder,
 * hasArrow and title. fromJson reads the keys in any order into locals and records in a bit mask
 * which defaulted constructor parameters were present. It then builds the object through either
 * the plain constructor or a cached synthetic defaults constructor. title is not a constructor
 * parameter, so it is applied after construction, and toJson writes every field under the same
 * names.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import profile.ItemType
import java.lang.reflect.Constructor

class MyProfileItemIntentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MyProfileItemIntent>() {
  /**
   * Each name's position here is the index selectName returns, so it must match the when branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "content", "placeholder", "hasArrow", "title")

  private val typeAdapter: JsonAdapter<ItemType> = moshi.adapter(ItemType::class.java, emptySet(),
      "type")

  private val contentAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "content")

  private val placeholderAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "placeholder")

  private val hasArrowAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "hasArrow")

  private val titleAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "title")

  @Volatile
  private var constructorRef: Constructor<MyProfileItemIntent>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MyProfileItemIntent").append(')')
  }

  override fun fromJson(reader: JsonReader): MyProfileItemIntent {
    reader.beginObject()
    var type: ItemType? = null
    var content: Any? = null
    var placeholder: Int? = null
    // The false is only a filler: when hasArrow is absent its mask bit stays set and the
    // constructor applies the declared default true instead.
    var hasArrow: Boolean? = false
    var title: Int? = null
    // All bits start set; reading content, placeholder or hasArrow clears bit 1, 2 or 3, while bit
    // 0 for type is never cleared.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> {
          content = contentAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          placeholder = placeholderAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          hasArrow = hasArrowAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("hasArrow", "hasArrow", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
      }
    }
    reader.endObject()
    // 0xfffffff1 means bits 1 to 3 were all cleared, so every defaulted key was present; if only
    // content was read, the mask is 0xfffffffd and the synthetic path fills placeholder and
    // hasArrow from their defaults.
    val result = if (mask == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      MyProfileItemIntent(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        content = content,
        placeholder = placeholder,
        hasArrow = hasArrow!!
      )
    } else {
      val localConstructor: Constructor<MyProfileItemIntent> = this.constructorRef ?:
          MyProfileItemIntent::class.java.getDeclaredConstructor(ItemType::class.java,
          Any::class.java, Int::class.javaObjectType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Call the synthetic constructor; set bits in the mask mark parameters that keep their defaults
      localConstructor.newInstance(
          type ?: throw Util.missingProperty("type", "type", reader),
          content,
          placeholder,
          hasArrow,
          mask, /* DefaultConstructorMarker */ null)
    }
    // A JSON title overrides the value computed from type during construction; without one, the
    // type-derived title is kept.
    result.title = title ?: result.title
    return result
  }

  override fun toJson(writer: JsonWriter, value_: MyProfileItemIntent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("content")
    contentAdapter.toJson(writer, value_.content)
    writer.name("placeholder")
    placeholderAdapter.toJson(writer, value_.placeholder)
    writer.name("hasArrow")
    hasArrowAdapter.toJson(writer, value_.hasArrow)
    writer.name("title")
    titleAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
