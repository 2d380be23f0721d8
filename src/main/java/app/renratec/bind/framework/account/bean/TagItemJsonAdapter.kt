/*
 * Converts TagItem to and from JSON objects with the keys title, id, selected, disable and index,
 * using string, boolean and int adapters taken from the given Moshi. fromJson requires title and
 * id, rejects explicit nulls and skips unknown keys. It records in a bit mask which of the other
 * three keys it read. It calls the constructor directly only when all three appeared, and
 * otherwise uses a cached reflective constructor that fills in the missing ones from their
 * declared defaults.
 */
package app.renratec.bind.framework.account.bean

import java.io.IOException
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TagItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TagItem>() {
  /**
   * The key order fixes the indexes that selectName returns in fromJson, from 0 for title to 4 for
   * index.
   */
  @JvmField
  val options: JsonReader.Options = JsonReader.Options.of("title", "id", "selected",
      "disable", "index")

  @JvmField
  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  @JvmField
  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "selected")

  @JvmField
  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "disable")

  /**
   * Volatile so that a constructor stored by one thread is seen by others; concurrent first calls
   * at worst repeat the lookup.
   */
  @Volatile
  @JvmField
  var constructorRef: Constructor<TagItem>? = null

  override fun fromJson(reader: JsonReader): TagItem {
    var selected = false
    var disable = 0
    reader.beginObject()
    // 0 is only a placeholder: if index is absent, its mask bit stays set and the defaults
    // constructor substitutes TagItem's own default.
    var index = disable
    // Each defaulted parameter that was read clears its bit in the mask.
    var mask = -1
    var title: String? = null
    var id: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        }
        1 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        2 -> {
          selected =
              booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selected", "selected", reader)
          // Bits 4, 8 and 0x10 stand for the defaulted parameters at positions 2 to 4; title and
          // id have no bit because they are required.
          mask = mask and 4.inv()
        }
        3 -> {
          disable = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disable", "disable", reader)
          mask = mask and 8.inv()
        }
        4 -> {
          index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index", reader)
          mask = mask and 0x10.inv()
        }
      }
    }
    reader.endObject()
    // -29 is -1 with bits 4, 8 and 0x10 cleared, meaning all three were read; reading only
    // selected leaves -5 and takes the reflective path.
    return if (mask == -29) {
      TagItem(
          title ?: throw Util.missingProperty("title", "title", reader),
          id ?: throw Util.missingProperty("id", "id", reader), selected, disable,
          index)
    } else {
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The synthetic signature is the five fields, then the mask as a sixth Int, then a marker
        // whose argument is null.
        localConstructor =
            TagItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Boolean::class.java, Int::class.java, Int::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // title and id are checked here too, so a missing required key throws on either path.
      val item = localConstructor.newInstance(
          title ?: throw Util.missingProperty("title", "title", reader),
          id ?: throw Util.missingProperty("id", "id", reader),
          selected, disable, index, mask, null)
      item
    }
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: TagItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("selected")
    booleanAdapter.toJson(writer, value_.selected)
    writer.name("disable")
    intAdapter.toJson(writer, value_.disable)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.endObject()
  }

  override fun toString(): String {
    // Sizes the builder exactly: 21 + 7 + 1 = 29 characters for GeneratedJsonAdapter(TagItem).
    val i = "GeneratedJsonAdapter(".length
    val j = "TagItem".length
    val k = i + j + ')'.toString().length
    return StringBuilder(k).append("GeneratedJsonAdapter(").append("TagItem").append(')').toString()

  }
}
