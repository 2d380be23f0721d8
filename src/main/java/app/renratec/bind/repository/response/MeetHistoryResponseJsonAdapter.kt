/*
 * Converts MeetHistoryResponse to and from a JSON object whose list key holds an array of items.
 * fromJson reads the three counters through one Int adapter and the array through a list adapter
 * that passes each element to the adapter Moshi finds for MeetHistoryItemResponse. Each key that
 * is read clears one mask bit. A full set of keys calls the constructor directly, and a partial
 * set uses the cached Kotlin defaults constructor. toJson writes all four keys.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class MeetHistoryResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MeetHistoryResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("total", "totalPage",
      "currentPage", "list")

  /**
   * Shared by total, totalPage and currentPage.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

  /**
   * The parameterized type asks Moshi for a list adapter whose elements use the
   * MeetHistoryItemResponse adapter.
   */
  private val listAdapter: JsonAdapter<MutableList<MeetHistoryItemResponse>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      MeetHistoryItemResponse::class.java), emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<MeetHistoryResponse>? = null

  override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("MeetHistoryResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): MeetHistoryResponse {
    var localConstructor: Constructor<MeetHistoryResponse>? = constructorRef
    var total: Int? = 0
    var totalPage: Int? = 0
    var currentPage: Int? = 0
    // Stays null until the list key is read; if the key is absent, the defaults constructor
    // replaces it with a new empty mutable list.
    var list: MutableList<MeetHistoryItemResponse>? = null
    var mask: Int = 0xffffffff.toInt()
    var localConstructor_ = localConstructor
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
    -1 -> {
      // Unknown name, skip it.
    reader.skipName()
    reader.skipValue()
    }
    0 -> {
      // Any JSON null here throws the error built by unexpectedNull instead of falling back to
      // zero.
      total = intAdapter.fromJson(reader) ?: run {
          throw unexpectedNull("total", "total", reader)
      }
      mask = mask and 0xfffffffe.toInt()
    }
    1 -> {
      totalPage = intAdapter.fromJson(reader) ?: run {
          throw unexpectedNull("totalPage", "totalPage", reader)
      }
      mask = mask and 0xfffffffd.toInt()
    }
    2 -> {
      currentPage = intAdapter.fromJson(reader) ?: run {
          throw unexpectedNull("currentPage", "currentPage", reader)
      }
      mask = mask and 0xfffffffb.toInt()
    }
    3 -> {
      list = listAdapter.fromJson(reader) ?: run {
          throw unexpectedNull("list", "list", reader)
      }
      mask = mask and 0xfffffff7.toInt()
    }
    }
    }
    reader.endObject()
    // Bits 0 to 3 map to total, totalPage, currentPage and list; for example, a response without
    // currentPage ends at 0xfffffff4 and takes the reflective path.
    if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return MeetHistoryResponse(
          total = total as Int,
          totalPage = totalPage as Int,
          currentPage = currentPage as Int,
          list = list as MutableList<MeetHistoryItemResponse>
      )
    }
    // MutableList::class.java is the erased list type that the constructor declares; the cached
    // constructor is reused on later partial reads.
    return localConstructor_?.newInstance(
        total,
        totalPage,
        currentPage,
        list,
        mask,
        null
    ) ?: MeetHistoryResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, MutableList::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
    }.newInstance(
            total,
            totalPage,
            currentPage,
            list,
            mask,
            null
        )
  }

  /**
   * Writes all counters and the full list, with each element going through the item adapter.
   */
  override fun toJson(writer: JsonWriter, value: MeetHistoryResponse?) {
    if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("total")
    intAdapter.toJson(writer, value.total)
    writer.name("totalPage")
    intAdapter.toJson(writer, value.totalPage)
    writer.name("currentPage")
    intAdapter.toJson(writer, value.currentPage)
    writer.name("list")
    listAdapter.toJson(writer, value.list)
    writer.endObject()
  }
}
