/*
 * Converts PositionNameItem to and from a JSON object with six string keys using Moshi. fromJson
 * accepts the keys in any order, storing each value in a local and clearing that key's bit in an
 * int mask. Once the object ends, the mask decides between the plain six-argument constructor and
 * a cached reflective constructor that applies defaults for absent keys. toJson emits all six keys
 * in declaration order. One string adapter and one cached constructor are shared by every call on
 * this instance.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionNameItemJsonAdapter(moshi: Moshi) : JsonAdapter<PositionNameItem>() {
       /**
        * Option index i maps to bit 1 shl i in mask0, so title is 1 and icon is 32. The index
        * order must match the when branches below.
        */
       private val options: JsonReader.Options = JsonReader.Options.of("title", "tag", "head", "body", "tripThumb", "icon")
       private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
       @Volatile
       private var constructorRef: Constructor<PositionNameItem>? = null
       override fun toString(): String = "GeneratedJsonAdapter(PositionNameItem)"
       override fun fromJson(reader: JsonReader): PositionNameItem {
               reader.beginObject()
               var title: String? = null
               var tag: String? = null
               var head: String? = null
               var body: String? = null
               var tripThumb: String? = null
               var icon: String? = null
               // Each present key clears one of the low six bits. The bits for absent keys stay
               // set and tell the synthetic constructor to use defaults.
               var mask0 = -1
               while (reader.hasNext()) {
                       when (reader.selectName(options)) {
                               -1 -> reader.skipName().also { reader.skipValue() }
                               0 -> {
                                       // A null value throws the exception from
                                       // Util.unexpectedNull instead of taking the default.
                                       title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                                       mask0 = mask0 and 1.inv()
                               }
                               1 -> {
                                       tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
                                       mask0 = mask0 and 2.inv()
                               }
                               2 -> {
                                       head = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("head", "head", reader)
                                       mask0 = mask0 and 4.inv()
                               }
                               3 -> {
                                       body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
                                       mask0 = mask0 and 8.inv()
                               }
                               4 -> {
                                       tripThumb = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tripThumb", "tripThumb", reader)
                                       mask0 = mask0 and 16.inv()
                               }
                               5 -> {
                                       icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
                                       mask0 = mask0 and 32.inv()
                               }
                               else -> {}
                       }
               }
               reader.endObject()
               // 0xFFFFFFC0 has bits 0 to 5 cleared, meaning all six keys arrived. For example,
               // JSON with only title and icon leaves mask0 = -1 and ~1 and ~32 = 0xFFFFFFDE. The
               // reflective path then runs with tag, head, body and tripThumb defaulted.
               return if (mask0 == 0xFFFFFFC0.toInt()) {
                       PositionNameItem(title!!, tag!!, head!!, body!!, tripThumb!!, icon!!)
               } else {
                       // Missing fields: the synthetic constructor applies the defaults for the bits still set
                       val localConstructor = constructorRef
                               ?: PositionNameItem::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                       constructorRef = it
                               }
                       // Absent fields are passed as null, and the set bits make the constructor
                       // ignore them. The trailing null fills the marker parameter.
                       localConstructor.newInstance(title, tag, head, body, tripThumb, icon, mask0, null)
               }
       }
       override fun toJson(writer: JsonWriter, positionNameItem_: PositionNameItem?) {
               if (positionNameItem_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
               writer.beginObject()
               writer.name("title")
               stringAdapter.toJson(writer, positionNameItem_.title)
               writer.name("tag")
               stringAdapter.toJson(writer, positionNameItem_.tag)
               writer.name("head")
               stringAdapter.toJson(writer, positionNameItem_.head)
               writer.name("body")
               stringAdapter.toJson(writer, positionNameItem_.body)
               writer.name("tripThumb")
               stringAdapter.toJson(writer, positionNameItem_.tripThumb)
               writer.name("icon")
               stringAdapter.toJson(writer, positionNameItem_.icon)
               writer.endObject()
       }
}
