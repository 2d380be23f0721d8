/*
 * Reads and writes CutPoints as a JSON object with the keys type, points and drawType, using
 * string and point-list adapters obtained from the Moshi instance. fromJson collects each field
 * into a local and records in a bit mask which defaulted fields appeared. It then builds the
 * result with the plain constructor or with the cached defaults constructor. toJson writes all
 * three keys in a fixed order.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CutPointsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CutPoints>() {
  /**
   * selectName returns indices in this order: 0 for type, 1 for points, 2 for drawType, and -1 for
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "points", "drawType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val pointsAdapter: JsonAdapter<MutableList<PointItem>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, PointItem::class.java),
      emptySet(), "points")

  /**
   * Looked up on first need and then reused; it is volatile so a constructor stored by one thread
   * is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<CutPoints>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("CutPoints").append(')') }

  override fun fromJson(reader: JsonReader): CutPoints {
    var type: String? = null
    var points: MutableList<PointItem>? = null
    var drawType: String? = null
    // Each cleared bit marks a defaulted parameter that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // type
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        1 -> {
          // points
          points = pointsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points", "points",
              reader)
          // Value 2 marks points and value 4 marks drawType; type has no default, so it has no
          // bit.
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // drawType
          drawType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("drawType",
              "drawType", reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing values 2 and 4 from -1 gives -7, so both defaulted keys appeared; a missing type
    // still throws.
    if (mask0 == -7) {
      // Every defaulted parameter was read, so the primary constructor is enough
      return CutPoints(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          points = points as MutableList<PointItem>,
          drawType = drawType as String
      )
    } else {
      // Use the synthetic defaults constructor so missing values get their defaults
      val localConstructor: Constructor<CutPoints> = this.constructorRef
          ?: CutPoints::class.java.getDeclaredConstructor(String::class.java, List::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The mask keeps a set bit for each absent key. For example, if only type was read the mask
      // stays -1, so points and drawType take their declared defaults; the trailing null fills the
      // marker slot.
      return localConstructor.newInstance(
          type ?: throw Util.missingProperty("type", "type", reader),
          points,
          drawType,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CutPoints?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("points")
    pointsAdapter.toJson(writer, value_.points)
    writer.name("drawType")
    stringAdapter.toJson(writer, value_.drawType)
    writer.endObject()
  }
}
