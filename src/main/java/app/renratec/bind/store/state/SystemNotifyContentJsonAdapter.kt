/*
 * Converts SystemNotifyContent to and from JSON. Four keys are read through one shared List of
 * TextItemResp adapter and mdType through a nullable String adapter, so every field accepts JSON
 * null. fromJson tracks in a bit mask which of the five keys appeared. With all five present it
 * calls the constructor directly; otherwise it hands the mask to the reflected default-argument
 * constructor, which it caches after the first lookup.
 */
package app.renratec.bind.store.state

import app.renratec.bind.repository.response.TextItemResp
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SystemNotifyContentJsonAdapter(moshi: Moshi) : JsonAdapter<SystemNotifyContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list", "darkList",
      "noVipDarkList", "noVipList", "mdType")

  /**
   * Types.newParameterizedType builds the List<TextItemResp> type, so Moshi picks an adapter that
   * converts each element as TextItemResp.
   */
  private val listOfTextItemRespAdapter: JsonAdapter<List<TextItemResp>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TextItemResp::class.java), emptySet(),
      "list")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "mdType")

  /**
   * Volatile makes a constructor stored by one thread visible to others. Threads that race here
   * may each do the lookup before one of them stores it.
   */
  @Volatile
  private var cachedConstructor: Constructor<SystemNotifyContent>? = null

  override fun fromJson(reader: JsonReader): SystemNotifyContent {
    var list: List<TextItemResp>? = null
    var darkList: List<TextItemResp>? = null
    var noVipDarkList: List<TextItemResp>? = null
    var noVipList: List<TextItemResp>? = null
    var mdType: String? = null
    // Bits 0 to 4 follow the order of options, and each key that appears clears its bit. For
    // example, list and mdType alone yield 0xffffffee, leaving bits 1 to 3 set.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Unlike a required field, a JSON null is accepted here and still clears the bit, so the
          // key counts as supplied.
          list = listOfTextItemRespAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          darkList = listOfTextItemRespAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          noVipDarkList = listOfTextItemRespAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          noVipList = listOfTextItemRespAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          mdType = stringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    if (mask == 0xffffffe0.toInt()) {
      // All parameters present - invoke the constructor
      return SystemNotifyContent(
        list,
        darkList,
        noVipDarkList,
        noVipList,
        mdType
      )
    } else {
      val localConstructor: Constructor<SystemNotifyContent> = this.cachedConstructor ?:
          SystemNotifyContent::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          List::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // Parameters whose bit is still set take their declared defaults, so the nulls passed for
      // them are ignored. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
        list,
        darkList,
        noVipDarkList,
        noVipList,
        mdType,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SystemNotifyContent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listOfTextItemRespAdapter.toJson(writer, value.list)
    writer.name("darkList")
    listOfTextItemRespAdapter.toJson(writer, value.darkList)
    writer.name("noVipDarkList")
    listOfTextItemRespAdapter.toJson(writer, value.noVipDarkList)
    writer.name("noVipList")
    listOfTextItemRespAdapter.toJson(writer, value.noVipList)
    writer.name("mdType")
    stringAdapter.toJson(writer, value.mdType)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SystemNotifyContent").append(')')
    }
}
