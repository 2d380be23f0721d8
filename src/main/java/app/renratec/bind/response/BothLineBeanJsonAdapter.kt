/*
 * Converts BothLineBean to and from JSON with Moshi. fromJson reads known keys into locals and
 * clears one bit of an Int mask for each property read. When all five were read it calls the
 * primary constructor. Otherwise it passes the mask to the Kotlin defaults constructor, which is
 * found by reflection and cached, so unread properties take the class defaults. toJson always
 * writes all five properties.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class BothLineBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BothLineBean>() {
   @Volatile
   private var constructorRef: Constructor<BothLineBean>? = null
   /**
    * Index order here must match the when branches in fromJson and the mask bits: index n clears
    * bit 1 shl n.
    */
   private val options: JsonReader.Options = JsonReader.Options.of("isShow", "distance", "distanceUnit", "latLng", "longitude")
   private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isShow")
   /**
    * Shared by distance and distanceUnit; a JSON null for either one still throws in fromJson.
    */
   private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "distance")
   private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "latLng")

   public override fun fromJson(reader: JsonReader): BothLineBean {
      // These starting values are only placeholders. For any property left unread, the defaults
      // constructor ignores the value passed and applies its own default.
      var isShow: Boolean? = false
      var distance: String? = null
      var distanceUnit: String? = null
      var latLng: Double? = 0.0
      var longitude: Double? = 0.0
      // One bit per property; a bit is cleared once that property has been read.
      var mask = -1
      reader.beginObject()
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            0 -> {
               isShow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShow", "isShow", reader)
               // Example: mask starts at -1 with every bit set, and reading only isShow and latLng
               // clears bits 1 and 8, leaving -10.
               mask = mask and 1.inv()
            }
            1 -> {
               distance = nullableStringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("distance", "distance", reader)
               mask = mask and 2.inv()
            }
            2 -> {
               distanceUnit = nullableStringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("distanceUnit", "distanceUnit", reader)
               mask = mask and 4.inv()
            }
            3 -> {
               latLng = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latLng", "latLng", reader)
               mask = mask and 8.inv()
            }
            4 -> {
               longitude = doubleAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("longitude", "longitude", reader)
               mask = mask and 0x10.inv()
            }
            -1 -> {
               reader.skipName()
               reader.skipValue()
            }
         }
      }
      reader.endObject()
      // All five properties present: call the constructor directly.
      if (mask == -32) {
         return BothLineBean(
            isShow as Boolean,
            distance as String,
            distanceUnit as String,
            latLng as Double,
            longitude as Double
         )
      } else {
         // Otherwise use the defaults constructor so missing properties get their default values.
         val localConstructor: Constructor<BothLineBean> = this.constructorRef
            ?: BothLineBean::class.java.getDeclaredConstructor(
               Boolean::class.javaPrimitiveType,
               String::class.java,
               String::class.java,
               Double::class.javaPrimitiveType,
               Double::class.javaPrimitiveType,
               Int::class.javaPrimitiveType,
               Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
         // The trailing mask tells the defaults constructor which arguments to replace, and the
         // final null fills its marker parameter. For example, with only isShow read the mask is
         // -2, so distance, distanceUnit, latLng and longitude take their defaults.
         return localConstructor.newInstance(isShow, distance, distanceUnit, latLng, longitude, mask, null)
      }
   }

   /**
    * Writes every property, including ones that still hold defaults, so reading then writing
    * produces a complete object.
    */
   public override fun toJson(writer: JsonWriter, value_: BothLineBean?) {
      if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("isShow")
      this.booleanAdapter.toJson(writer, value_.isShow)
      writer.name("distance")
      this.nullableStringAdapter.toJson(writer, value_.distance)
      writer.name("distanceUnit")
      this.nullableStringAdapter.toJson(writer, value_.distanceUnit)
      writer.name("latLng")
      this.doubleAdapter.toJson(writer, value_.latLng)
      writer.name("longitude")
      this.doubleAdapter.toJson(writer, value_.longitude)
      writer.endObject()
   }

   public override fun toString(): String {
      // Capacity 34 is the exact length: 21 characters for "GeneratedJsonAdapter(", 12 for
      // "BothLineBean" and 1 for ")".
      val builder = StringBuilder(34)
      builder.append("GeneratedJsonAdapter(")
      builder.append("BothLineBean")
      builder.append(')')
      return builder.toString()
   }
}
