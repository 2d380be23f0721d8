/*
 * Reads and writes RomPermissionBean as a JSON object with the keys rom and list. The list is
 * handled by an adapter for List<PermissionInfoBean> taken from the same Moshi instance, so each
 * element goes through PermissionInfoBean's adapter. While reading, fromJson tracks missing keys
 * in a bit mask. Absent keys then fall back to the class's empty defaults through a reflectively
 * found constructor.
 */
package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RomPermissionBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RomPermissionBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rom", "list")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "rom")

  /**
   * The adapter is requested for a parameterized List type so that Moshi resolves the element
   * type. An explicit JSON null for list is rejected in fromJson rather than defaulted.
   */
  private val listAdapter: JsonAdapter<List<PermissionInfoBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PermissionInfoBean::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<RomPermissionBean>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RomPermissionBean").append(')') }

  override fun fromJson(reader: JsonReader): RomPermissionBean {
    var rom: String? = null
    var list: List<PermissionInfoBean>? = null
    // Bit 0 stands for rom and bit 1 for list. When both keys are read, the mask is -1 with the
    // two low bits cleared, which is 0xfffffffc.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          rom = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rom", "rom", reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each defaulted property that was read clears its bit; all present means no defaults needed.
    return if (mask0 == 0xfffffffc.toInt()) {
      RomPermissionBean(
        rom = rom as String,
        list = list as List<PermissionInfoBean>
      )
    } else {
      // The trailing Int and marker parameters select the constructor that applies defaults
      // according to the mask; the result is cached in constructorRef.
      val localConstructor: Constructor<RomPermissionBean> = this.constructorRef ?:
          RomPermissionBean::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          rom,
          list,
          mask0,
          null
      )
    }
  }

  /**
   * Both keys are always written, even when they hold the default empty values.
   */
  override fun toJson(writer: JsonWriter, value_: RomPermissionBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rom")
    stringAdapter.toJson(writer, value_.rom)
    writer.name("list")
    listAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
