/*
 * Converts PhotoCollageRectContent to and from a JSON object with Moshi, using one Double adapter
 * for all four coordinates. fromJson matches keys by their index in the options table and clears
 * one mask bit per property read. It builds the object directly when all four properties are
 * present, and otherwise through a cached reflective constructor that fills in defaults. toJson
 * writes x, y, width and height in that order.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class PhotoCollageRectContentJsonAdapter(moshi: Moshi) : JsonAdapter<PhotoCollageRectContent>() {
   private val options: JsonReader.Options

   private val doubleAdapter: JsonAdapter<Double>

   /**
    * Filled on the first fallback in fromJson and reused after that; volatile so the stored
    * reference is visible across threads.
    */
   @Volatile
   private var constructorRef: Constructor<PhotoCollageRectContent>? = null

   init {
      this.options = JsonReader.Options.of("x", "y", "width", "height")
      this.doubleAdapter = moshi.adapter(Double::class.java, emptySet(), "x")
   }

   public override fun toString(): String {
      return StringBuilder(45).append("GeneratedJsonAdapter(").append("PhotoCollageRectContent").append(')').toString()
   }

   public override fun fromJson(reader: JsonReader): PhotoCollageRectContent {
      // All four start at 0.0 so newInstance can unbox them even when a key is unread; the mask
      // makes the constructor ignore those values.
      var x: Double? = 0.0
      reader.beginObject()
      var y: Double? = x
      var width: Double? = y
      var height: Double? = width
      // Bits 0 to 3 stand for x, y, width and height, and a bit still set after the loop marks a
      // missing key.
      var mask: Int = -1

      while (reader.hasNext()) {
         when (reader.selectName(this.options)) {
            -1 -> {
               reader.skipName()
               // Unknown keys and their values are dropped.
               reader.skipValue()
            }
            0 -> {
               x = this.doubleAdapter.fromJson(reader)
               if (x == null) {
                  // An explicit JSON null is an error here, not a request for the 0.0 default.
                  throw Util.unexpectedNull("x", "x", reader)
               }

               mask = mask and 1.inv()
            }
            1 -> {
               y = this.doubleAdapter.fromJson(reader)
               if (y == null) {
                  throw Util.unexpectedNull("y", "y", reader)
               }

               mask = mask and 2.inv()
            }
            2 -> {
               width = this.doubleAdapter.fromJson(reader)
               if (width == null) {
                  throw Util.unexpectedNull("width", "width", reader)
               }

               mask = mask and 4.inv()
            }
            3 -> {
               height = this.doubleAdapter.fromJson(reader)
               if (height == null) {
                  throw Util.unexpectedNull("height", "height", reader)
               }

               mask = mask and 8.inv()
            }
         }
      }

      reader.endObject()
      // All four property bits cleared: every value was read, so no defaults are needed
      if (mask == -16) {
         return PhotoCollageRectContent(
            x as Double, y as Double, width as Double, height as Double
         )
      } else {
         // For example, {"x":1.5,"height":2} clears bits 0 and 3 and gives mask -10, so y and
         // width take their defaults through this constructor.
         val constructor: Constructor<PhotoCollageRectContent> = this.constructorRef
            ?: PhotoCollageRectContent::class.java.getDeclaredConstructor(
               Double::class.javaPrimitiveType,
               Double::class.javaPrimitiveType,
               Double::class.javaPrimitiveType,
               Double::class.javaPrimitiveType,
               Int::class.javaPrimitiveType,
               Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

         // Arguments follow the parameter list looked up above: the four values, then the mask,
         // then null for the marker.
         return constructor.newInstance(x, y, width, height, mask, null)
      }
   }

   public override fun toJson(writer: JsonWriter, value_: PhotoCollageRectContent?) {
      if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      } else {
         writer.beginObject()
         writer.name("x")
         this.doubleAdapter.toJson(writer, value_.x)
         writer.name("y")
         this.doubleAdapter.toJson(writer, value_.y)
         writer.name("width")
         this.doubleAdapter.toJson(writer, value_.width)
         writer.name("height")
         this.doubleAdapter.toJson(writer, value_.height)
         writer.endObject()
      }
   }
}
