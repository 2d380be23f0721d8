/*
 * Converts VipInfoItemBean to and from JSON. The first five properties use the keys funcImage,
 * funcName, funcDesc, funcKey and funcDescImage, and isNew, experienced and id use their own
 * names. icon and name must be present. The other six properties have defaults, so reading records
 * in a bit mask which of them arrived. It then uses either the plain constructor or a defaults
 * constructor, found by reflection and cached. Writing emits all eight keys.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VipInfoItemBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VipInfoItemBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("funcImage",
      "funcName", "funcDesc", "funcKey", "funcDescImage", "isNew",
      "experienced", "id")

  /**
   * One String adapter serves all five string properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "icon")

  private val booleanAdapter: JsonAdapter<Boolean> =
          moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isNew")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  @Volatile
  private var cachedConstructor: Constructor<VipInfoItemBean>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("VipInfoItemBean").append(')')
  }

  override fun fromJson(reader: JsonReader): VipInfoItemBean {
    var icon: String? = null
    var name: String? = null
    var desc: String? = null
    var source: String? = null
    var action: String? = null
    var isNew: Boolean? = false
    var experienced: Boolean? = false
    var id: Long? = 0L
    // All bits start set. funcDesc through id clear 0x4 up to 0x80, in key order. Bits 0x1 and 0x2
    // stay set, because icon and name have no defaults and are checked for presence instead.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          icon = stringAdapter.fromJson(reader)
          if (icon == null) {
            // The error reports both the property name and the JSON key, since the two differ for
            // the first five properties.
            throw Util.unexpectedNull("icon", "funcImage", reader)
          }
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "funcName", reader)
          }
        }
        2 -> {
          desc = stringAdapter.fromJson(reader)
          if (desc == null) {
            throw Util.unexpectedNull("desc", "funcDesc", reader)
          }
          mask = mask and 0x4.inv()
        }
        3 -> {
          source = stringAdapter.fromJson(reader)
          if (source == null) {
            throw Util.unexpectedNull("source", "funcKey", reader)
          }
          mask = mask and 0x8.inv()
        }
        4 -> {
          action = stringAdapter.fromJson(reader)
          if (action == null) {
            throw Util.unexpectedNull("action", "funcDescImage", reader)
          }
          mask = mask and 0x10.inv()
        }
        5 -> {
          isNew = booleanAdapter.fromJson(reader)
          if (isNew == null) {
            throw Util.unexpectedNull("isNew", "isNew", reader)
          }
          mask = mask and 0x20.inv()
        }
        6 -> {
          experienced = booleanAdapter.fromJson(reader)
          if (experienced == null) {
            throw Util.unexpectedNull("experienced", "experienced", reader)
          }
          mask = mask and 0x40.inv()
        }
        7 -> {
          id = longAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          mask = mask and 0x80.inv()
        }
        else -> continue
      }
    }
    reader.endObject()
    // 0xffffff03 means all six keys with defaults arrived. Without "id" the mask ends at
    // 0xffffff83, so the reflective path runs and id takes its default.
    if (mask == 0xffffff03.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VipInfoItemBean(
          icon = icon ?: throw Util.missingProperty("icon", "funcImage", reader),
          name = name ?: throw Util.missingProperty("name", "funcName", reader),
          desc = desc as String,
          source = source as String,
          action = action as String,
          isNew = isNew!!,
          experienced = experienced!!,
          id = id!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<VipInfoItemBean>? = this.cachedConstructor
      if (localConstructor == null) {
        // The signature lists the eight property types, then the Int mask, then Moshi's marker
        // type.
        localConstructor =
                VipInfoItemBean::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = localConstructor
      }
      // For an absent key, the placeholder set at the top of fromJson is ignored in favour of the
      // declared default. For example, a missing "experienced" gives true, not the false
      // placeholder.
      return localConstructor.newInstance(
          icon ?: throw Util.missingProperty("icon", "funcImage", reader),
          name ?: throw Util.missingProperty("name", "funcName", reader),
          desc,
          source,
          action,
          isNew,
          experienced,
          id,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VipInfoItemBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("funcImage")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("funcName")
    stringAdapter.toJson(writer, value_.name)
    writer.name("funcDesc")
    stringAdapter.toJson(writer, value_.desc)
    writer.name("funcKey")
    stringAdapter.toJson(writer, value_.source)
    writer.name("funcDescImage")
    stringAdapter.toJson(writer, value_.action)
    writer.name("isNew")
    booleanAdapter.toJson(writer, value_.isNew)
    writer.name("experienced")
    booleanAdapter.toJson(writer, value_.experienced)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
