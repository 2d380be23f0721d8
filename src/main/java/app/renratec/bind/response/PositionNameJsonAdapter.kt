/*
 * Converts PositionName to and from a JSON object whose vip and noVip values are nested
 * PositionNameItem objects. Each nested value is handed to the PositionNameItem adapter that Moshi
 * supplies, so that adapter's defaults apply inside each object. A bit mask tracks which of the
 * two keys appeared. With both present the constructor is called directly; otherwise a cached
 * reflective constructor substitutes an empty PositionNameItem for the missing one.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionNameJsonAdapter(moshi: Moshi) : JsonAdapter<PositionName>() {
       private val options: JsonReader.Options = JsonReader.Options.of("vip", "noVip")
       /**
        * Shared by both keys, so a nested item is parsed the same way under vip and under noVip.
        */
       private val itemAdapter: JsonAdapter<PositionNameItem> = moshi.adapter(PositionNameItem::class.java, emptySet(), "vip")
       @Volatile
       private var constructorRef: Constructor<PositionName>? = null
       override fun toString(): String = "GeneratedJsonAdapter(PositionName)"
       override fun fromJson(reader: JsonReader): PositionName {
               reader.beginObject()
               var vip: PositionNameItem? = null
               var noVip: PositionNameItem? = null
               var mask0 = -1
               while (reader.hasNext()) {
                       when (reader.selectName(options)) {
                               -1 -> reader.skipName().also { reader.skipValue() }
                               0 -> {
                                       // A JSON null for the nested object throws rather than
                                       // taking the empty default.
                                       vip = itemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vip", "vip", reader)
                                       mask0 = mask0 and 1.inv()
                               }
                               1 -> {
                                       noVip = itemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noVip", "noVip", reader)
                                       mask0 = mask0 and 2.inv()
                               }
                               else -> {}
                       }
               }
               reader.endObject()
               // -4 means both bits 0 and 1 were cleared. For example, {"vip":{}} leaves mask0 =
               // -2, so noVip becomes PositionNameItem() through the fallback.
               return if (mask0 == 0xFFFFFFFC.toInt()) {
                       PositionName(vip!!, noVip!!)
               } else {
                       // Missing fields: the synthetic constructor applies the defaults for the bits still set
                       val localConstructor = constructorRef
                               ?: PositionName::class.java.getDeclaredConstructor(PositionNameItem::class.java, PositionNameItem::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                       constructorRef = it
                               }
                       localConstructor.newInstance(vip, noVip, mask0, null)
               }
       }
       override fun toJson(writer: JsonWriter, position_: PositionName?) {
               // Both keys are always written, even when an item holds only empty strings.
               if (position_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
               writer.beginObject()
               writer.name("vip")
               itemAdapter.toJson(writer, position_.vip)
               writer.name("noVip")
               itemAdapter.toJson(writer, position_.noVip)
               writer.endObject()
       }
}
