/*
 * Converts ActivityLogResponse to and from JSON with the keys currentPage, totalPage, total and
 * list. It uses Moshi adapters for Int and for a List of ActivityLogItem, both built in init.
 * fromJson records each key it sees by clearing one bit in mask0. If all four keys appeared it
 * calls the constructor directly; otherwise it calls a default-filling constructor found by
 * reflection and cached for later calls. toJson always writes all four keys.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

/**
 * JsonAdapter for `ActivityLogResponse`.
 **/
public class ActivityLogResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ActivityLogResponse?>() {
  /**
   * Positions 0 to 3 match the when branches and the mask bits 1, 2, 4 and 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentPage", "totalPage", "total", "list")

  /**
   * Shared by the three integer properties.
   */
  private val intAdapter: JsonAdapter<Int?>

  /**
   * Reads and writes the whole array, sending each element through the adapter Moshi supplies for
   * ActivityLogItem.
   */
  private val listAdapter: JsonAdapter<List<ActivityLogItem>>

  /**
   * Cached lazily for responses missing at least one key; it is volatile so the stored value is
   * seen across threads.
   */
  @Volatile

  private var constructor: Constructor<ActivityLogResponse>? = null

  init {
    // Types.newParameterizedType keeps the element type, which List::class.java alone would lose
    // to erasure.
    val listType = Types.newParameterizedType(List::class.java, ActivityLogItem::class.java)
    intAdapter = moshi.adapter(Int::class.java, emptySet(), "currentPage")
    listAdapter = moshi.adapter(listType, emptySet(), "list")
  }

  public override fun fromJson(reader: JsonReader): ActivityLogResponse? {
    // The local named result holds currentPage. The zero starting values are ignored by the
    // default-filling constructor whenever their key was absent.
    var result: Int = 0
    var totalPage: Int = 0
    var total: Int = 0
    var list: List<ActivityLogItem>? = null
    // Bits set while a property still needs its default value
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any integer or for list throws unexpectedNull instead of falling back
          // to the default.
          result = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPage", "currentPage",
              reader)
          // Each present key clears its own bit: currentPage 1, totalPage 2, total 4, list 8.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          totalPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPage",
              "totalPage", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list", reader)
          mask0 = mask0 and 8.inv()
        }
      }
    }
    reader.endObject()
    // -1 with the low four bits cleared is -16, so every key was present. For example, a body
    // without total leaves bit 4 set, giving -12. That takes the else branch, so total gets its
    // default 0.
    if (mask0 == -16) {
      // The cast on list cannot fail here, since bit 8 is cleared only after list received a
      // non-null value.
      return ActivityLogResponse(
          currentPage = result,
          totalPage = totalPage,
          total = total,
          list = list as List<ActivityLogItem>
      )
    } else {
      // The synthetic constructor takes the four values, the mask and a marker. Parameters whose
      // bit is still set get their declared defaults, so a missing list becomes an empty list.
      val localConstructor: Constructor<ActivityLogResponse> = this.constructor
          ?: ActivityLogResponse::class.java.getDeclaredConstructor(
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
      // list is null here only when its key was absent; in that case its bit stays set and the
      // constructor substitutes the default.
      return localConstructor.newInstance(result, totalPage, total, list, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ActivityLogResponse?): Unit {
    // Null responses are refused; wrap the adapter with nullSafe to allow them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentPage")
    intAdapter.toJson(writer, value_.currentPage)
    writer.name("totalPage")
    intAdapter.toJson(writer, value_.totalPage)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("list")
    // All four keys are always written, so default values are written out explicitly rather than
    // omitted.
    listAdapter.toJson(writer, value_.list)
    writer.endObject()
  }

  /**
   * 41 only presizes the builder; the output is GeneratedJsonAdapter(ActivityLogResponse).
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ActivityLogResponse").append(')')
    }
}
