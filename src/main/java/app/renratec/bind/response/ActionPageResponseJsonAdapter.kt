package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ActionPageResponseJsonAdapter is a generated json adapter class for ActionPageResponse class.
 * This class handles the json <=> class conversion via methods which is fromJson and toJson.
 */
public class ActionPageResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ActionPageResponse>() {
  /**
   * options -> contains a strings of json fields and can be used for Json matching.
   * it can be done with: reader.selectName(options).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentPage", "totalPage",
      "total", "list")

  /**
   * intAdapter is responsible for converting a int to a JSON string and int from a JSON string.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "currentPage")

  /**
   * listAdapter is responsible for converting a List<ActionPageResponseListData> to a JSON string and List<ActionPageResponseListData> from a JSON string.
   */
  private val listAdapter: JsonAdapter<List<ActionPageResponseListData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ActionPageResponseListData::class.java),
      emptySet(), "list")

  /**
   * Caches the reflective constructor across threads. A race only means the lookup happens twice,
   * which is harmless.
   */
  @Volatile
  private var constructorRef: Constructor<ActionPageResponse>? = null

  /**
   * Seeds the ints with 0 only so they are non-null. The real defaults come from the constructor
   * when a key is absent.
   */
  override fun fromJson(reader: JsonReader): ActionPageResponse {
    var currentPage: Int? = 0
    var totalPage: Int? = 0
    var total: Int? = 0
    var list: List<ActionPageResponseListData>? = null
    // Starts with all bits set. Bit 0 stands for currentPage, bit 1 for totalPage, bit 2 for total
    // and bit 3 for list, and a cleared bit means the key was read.
    var mask_: Int = -1
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> {
          currentPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPage",
            "currentPage", reader)
          // Clears bit 0, so a later constructor call takes this value instead of the declared
          // default.
          mask_ = mask_ and 1.inv()
        }
        1 -> {
          totalPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPage",
            "totalPage", reader)
          mask_ = mask_ and 2.inv()
        }
        2 -> {
          total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
          mask_ = mask_ and 4.inv()
        }
        3 -> {
          // An explicit JSON null for list throws. Only an absent key falls back to emptyList().
          list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list", reader)
          mask_ = mask_ and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 has the low four bits cleared, meaning all four keys were present, so the plain
    // constructor can be used with no reflection.
    if (mask_ == -16) {
      return ActionPageResponse(
          currentPage = currentPage!!,
          totalPage = totalPage!!,
          total = total!!,
          list = list as List<ActionPageResponseListData>
      )
    }
    // Copies the field to a local so the volatile field is read once.
    var constructorRef = constructorRef
    if (constructorRef == null) {
      // This is the Kotlin synthetic defaults constructor: the four properties, then an int mask,
      // then a marker. Changing the property list changes this signature.
      constructorRef = ActionPageResponse::class.java.getDeclaredConstructor(Int::class.java,
          Int::class.java, Int::class.java, List::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
    }
    // Set bits in mask_ tell the synthetic constructor which parameters take their declared
    // defaults. For example, if only list was read, mask_ is -9 and the three ints default to 0.
    return constructorRef.newInstance(currentPage,
        totalPage,
        total,
        list,
        mask_,
        null)
  }

  /**
   * Always writes all four keys, including defaults, so the output can be read back without going
   * through the mask path.
   */
  override fun toJson(writer: JsonWriter, value_: ActionPageResponse?) {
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
    listAdapter.toJson(writer, value_.list)
    writer.endObject()
  }

  /**
   * 40 is the exact length of the resulting string.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ActionPageResponse").append(')')
      }
}
