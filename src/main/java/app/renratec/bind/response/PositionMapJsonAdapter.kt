/*
 * Reads and writes PositionMap as a JSON object with two string fields, vip and noVip, through
 * Moshi. fromJson walks the object once, storing each known field and clearing that field's bit in
 * a mask. When both bits are cleared it calls the two-argument constructor directly; otherwise it
 * falls back to a reflective constructor that fills in defaults. toJson always writes both keys in
 * a fixed order, and the reflective constructor is cached in a field shared across calls.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionMapJsonAdapter(moshi: Moshi) : JsonAdapter<PositionMap>() {
       private val options: JsonReader.Options = JsonReader.Options.of("vip", "noVip")
       private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "vip")
       @Volatile
       private var constructorRef: Constructor<PositionMap>? = null
       override fun toString(): String = "GeneratedJsonAdapter(PositionMap)"
       override fun fromJson(reader: JsonReader): PositionMap {
               reader.beginObject()
               var vip: String? = null
               var noVip: String? = null
               // Starts as all ones, and a cleared bit marks a field that was present. For
               // example, reading only vip gives -1 and ~1 = -2.
               var mask0 = -1
               while (reader.hasNext()) {
                       when (reader.selectName(options)) {
                               -1 -> reader.skipName().also { reader.skipValue() }
                               0 -> {
                                       vip = stringAdapter.fromJson(reader)
                                               ?: throw Util.unexpectedNull("vip", "vip", reader)
                                       mask0 = mask0 and 1.inv()
                               }
                               1 -> {
                                       noVip = stringAdapter.fromJson(reader)
                                               ?: throw Util.unexpectedNull("noVip", "noVip", reader)
                                       mask0 = mask0 and 2.inv()
                               }
                               else -> {}
                       }
               }
               reader.endObject()
               // 0xFFFFFFFC is -4, which means bits 0 and 1 are cleared, so both fields were read
               // and the non-null assertions hold. A mask of -2 (noVip absent) sends control to
               // the else branch.
               return if (mask0 == 0xFFFFFFFC.toInt()) {
                       PositionMap(vip!!, noVip!!)
               } else {
                       // Missing fields: the synthetic constructor applies the defaults for the bits still set
                       val localConstructor = constructorRef
                               ?: PositionMap::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                       constructorRef = it
                               }
                       localConstructor.newInstance(vip, noVip, mask0, null)
               }
       }
       override fun toJson(writer: JsonWriter, position_: PositionMap?) {
               // Null values are refused here, so callers that must write null wrap this adapter
               // with nullSafe().
               if (position_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
               writer.beginObject()
               writer.name("vip")
               stringAdapter.toJson(writer, position_.vip)
               writer.name("noVip")
               stringAdapter.toJson(writer, position_.noVip)
               writer.endObject()
       }
}
