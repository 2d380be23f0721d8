/*
 * Converts PhotoCollageImageContent to and from a JSON object with Moshi. The init block builds
 * the name table and the per-type adapters once. fromJson matches each key to an index in that
 * table, reads the value with the matching adapter, and clears one mask bit per property found;
 * the mask then picks which constructor is used. toJson writes all eight properties in a fixed
 * order. The reflective constructor that fills in defaults is looked up on first need and cached
 * in a volatile field.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class PhotoCollageImageContentJsonAdapter(moshi: Moshi) : JsonAdapter<PhotoCollageImageContent>() {
   private val options: JsonReader.Options

   private val urlAdapter: JsonAdapter<String>

   private val localUriStringAdapter: JsonAdapter<String?>

   private val expiredTsAdapter: JsonAdapter<Long>

   private val widthAdapter: JsonAdapter<Int>

   private val sizeAdapter: JsonAdapter<Long?>

   /**
    * Filled on the first fallback in fromJson and reused after that; volatile so other threads see
    * the stored reference, and a race between threads only repeats the lookup.
    */
   @Volatile
   private var constructorRef: Constructor<PhotoCollageImageContent>? = null

   init {
      // The order of these names fixes the indices selectName returns, and the when branches and
      // mask bits in fromJson depend on them, so reordering means changing both together.
      this.options = JsonReader.Options.of("url", "thumbnailUrl", "previewUrl", "localUriString", "expiredTs", "width", "height", "size")
      // One String adapter serves url, thumbnailUrl and previewUrl, and widthAdapter below is
      // reused for height.
      this.urlAdapter = moshi.adapter(String::class.java, emptySet(), "url")
      this.localUriStringAdapter = moshi.adapter(String::class.java, emptySet(), "localUriString")
      this.expiredTsAdapter = moshi.adapter(Long::class.java, emptySet(), "expiredTs")
      this.widthAdapter = moshi.adapter(Int::class.java, emptySet(), "width")
      // Requested as the boxed Long type, matching the nullable size property.
      this.sizeAdapter = moshi.adapter(Long::class.javaObjectType, emptySet(), "size")
   }

   public override fun toString(): String {
      return StringBuilder(46).append("GeneratedJsonAdapter(").append("PhotoCollageImageContent").append(')').toString()
   }

   public override fun fromJson(reader: JsonReader): PhotoCollageImageContent {
      // Non-null placeholders for primitive constructor parameters: on the fallback path an unread
      // field keeps its bit set, so its default is used, but newInstance still needs a non-null
      // value to unbox.
      var expiredTs: Long? = 0L
      var height: Int? = 0
      reader.beginObject()
      // Starts with every bit set; reading a property clears its bit (bit 0 for url up to bit 7
      // for size), so a bit still set marks a missing property.
      var mask: Int = -1
      var width: Int? = height
      var url: String? = null
      var thumbnailUrl: String? = null
      var previewUrl: String? = null
      var localUriString: String? = null
      var size: Long? = null
      while (reader.hasNext()) {
         when (reader.selectName(this.options)) {
            -1 -> {
               // Keys that are not in the table are skipped together with their values, so unknown
               // fields are ignored.
               reader.skipName()
               reader.skipValue()
            }
            0 -> {
               // If a key appears twice, the later value overwrites the earlier one.
               url = this.urlAdapter.fromJson(reader)
               if (url == null) {
                  // An explicit JSON null for a non-null property fails here rather than falling
                  // back to the default.
                  throw Util.unexpectedNull("url", "url", reader)
               }

               mask = mask and 1.inv()
            }
            1 -> {
               thumbnailUrl = this.urlAdapter.fromJson(reader)
               if (thumbnailUrl == null) {
                  throw Util.unexpectedNull("thumbnailUrl", "thumbnailUrl", reader)
               }

               mask = mask and 2.inv()
            }
            2 -> {
               previewUrl = this.urlAdapter.fromJson(reader)
               if (previewUrl == null) {
                  throw Util.unexpectedNull("previewUrl", "previewUrl", reader)
               }

               mask = mask and 4.inv()
            }
            3 -> {
               localUriString = this.localUriStringAdapter.fromJson(reader)
               // A null read here is kept and its bit is still cleared, so an explicit null is
               // used as read.
               mask = mask and 8.inv()
            }
            4 -> {
               expiredTs = this.expiredTsAdapter.fromJson(reader)
               if (expiredTs == null) {
                  throw Util.unexpectedNull("expiredTs", "expiredTs", reader)
               }

               mask = mask and 16.inv()
            }
            5 -> {
               width = this.widthAdapter.fromJson(reader)
               if (width == null) {
                  throw Util.unexpectedNull("width", "width", reader)
               }

               mask = mask and 32.inv()
            }
            6 -> {
               height = this.widthAdapter.fromJson(reader)
               if (height == null) {
                  throw Util.unexpectedNull("height", "height", reader)
               }

               mask = mask and 64.inv()
            }
            7 -> {
               size = this.sizeAdapter.fromJson(reader)
               mask = mask and 128.inv()
            }
         }
      }

      reader.endObject()
      // All eight property bits cleared: every value was read, so no defaults are needed
      if (mask == -256) {
         return PhotoCollageImageContent(
            url as String, thumbnailUrl as String, previewUrl as String, localUriString, expiredTs as Long, width as Int, height as Int, size
         )
      } else {
         // Otherwise the Kotlin synthetic constructor takes the eight values plus the mask and a
         // marker, and uses the declared default for each parameter whose bit is still set. For
         // example, {"url":"a","width":5} clears bits 0 and 5 and leaves mask 0xFFFFFFDE, so url
         // and width come from the JSON and the other six from defaults.
         val constructor: Constructor<PhotoCollageImageContent> = this.constructorRef
            ?: PhotoCollageImageContent::class.java.getDeclaredConstructor(
               String::class.java,
               String::class.java,
               String::class.java,
               String::class.java,
               Long::class.javaPrimitiveType,
               Int::class.javaPrimitiveType,
               Int::class.javaPrimitiveType,
               Long::class.javaObjectType,
               Int::class.javaPrimitiveType,
               Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

         // The trailing null fills the marker parameter; the casts used on the fast path are
         // absent because unread String fields may still be null here.
         return constructor.newInstance(url, thumbnailUrl, previewUrl, localUriString, expiredTs, width, height, size, mask, null)
      }
   }

   public override fun toJson(writer: JsonWriter, value_: PhotoCollageImageContent?) {
      if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      } else {
         // Names are written in the same order as the options table, and the nullable properties
         // go through their nullable adapters.
         writer.beginObject()
         writer.name("url")
         this.urlAdapter.toJson(writer, value_.url)
         writer.name("thumbnailUrl")
         this.urlAdapter.toJson(writer, value_.thumbnailUrl)
         writer.name("previewUrl")
         this.urlAdapter.toJson(writer, value_.previewUrl)
         writer.name("localUriString")
         this.localUriStringAdapter.toJson(writer, value_.localUriString)
         writer.name("expiredTs")
         this.expiredTsAdapter.toJson(writer, value_.expiredTs)
         writer.name("width")
         this.widthAdapter.toJson(writer, value_.width)
         writer.name("height")
         this.widthAdapter.toJson(writer, value_.height)
         writer.name("size")
         this.sizeAdapter.toJson(writer, value_.size)
         writer.endObject()
      }
   }
}
