/*
 * Converts PositionName to and from a JSON object with "vip" and "noVip" keys, reading both values
 * through one shared PositionNameItem adapter. fromJson records which keys appeared in a bit mask.
 * When both keys appeared, it calls the constructor directly. Otherwise it passes the mask to
 * Kotlin's default-argument constructor, which it finds by reflection and caches for later calls.
 * toJson writes both keys in a fixed order.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionNameJsonAdapter(moshi: Moshi) : JsonAdapter<PositionName>() {
  /**
   * The position of a name in this list is the index selectName returns, so reordering the names
   * changes which branch handles each key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("vip", "noVip")

  private val itemAdapter: JsonAdapter<PositionNameItem> =
      moshi.adapter(PositionNameItem::class.java, emptySet(), "vip")

  @Volatile
  private var cachedConstructor: Constructor<PositionName>? = null

  override fun fromJson(reader: JsonReader): PositionName {
    var vip: PositionNameItem? = null
    var noVip: PositionNameItem? = null
    // The mask starts with all bits set. Reading vip clears bit 0 and reading noVip clears bit 1,
    // so both keys give 0xfffffffc and vip alone gives 0xfffffffe.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          vip = itemAdapter.fromJson(reader)
          if (vip == null) {
            // An explicit JSON null is rejected here; it never falls back to a default.
            throw Util.unexpectedNull("vip", "vip", reader)
          }
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          noVip = itemAdapter.fromJson(reader)
          if (noVip == null) {
            throw Util.unexpectedNull("noVip", "noVip", reader)
          }
          mask = mask and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    if (mask == 0xfffffffc.toInt()) {
      // All parameters present - invoke the constructor
      return PositionName(
        vip!!,
        noVip!!
      )
    } else {
      // Bits that are still set tell the default-argument constructor which parameters to take
      // from their declared defaults. The trailing null fills the marker parameter.
      val localConstructor: Constructor<PositionName> = this.cachedConstructor ?:
          PositionName::class.java.getDeclaredConstructor(PositionNameItem::class.java,
          PositionNameItem::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.cachedConstructor = it
        }
      return localConstructor.newInstance(
        vip,
        noVip,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PositionName?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vip")
    itemAdapter.toJson(writer, value.vip)
    writer.name("noVip")
    itemAdapter.toJson(writer, value.noVip)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PositionName").append(')')
    }
}
