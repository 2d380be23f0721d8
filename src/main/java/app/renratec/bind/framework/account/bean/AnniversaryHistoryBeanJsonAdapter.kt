/*
 * Converts AnniversaryHistoryBean to and from JSON with Moshi. fromJson matches each key against a
 * fixed options table, reads known keys with a shared Int adapter or a list adapter, and skips
 * unknown keys. For each key it finds, it clears one bit of a mask. When all five keys appear, it
 * calls the primary constructor. Otherwise it looks up the synthetic defaults constructor by
 * reflection, caches it in a volatile field and passes the mask, so absent properties take their
 * declared defaults. toJson writes all five properties in a fixed order.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class AnniversaryHistoryBeanJsonAdapter(moshi: Moshi) : JsonAdapter<AnniversaryHistoryBean>() {
  /**
   * The selectName index follows this order, 0 for total through 4 for list, and must stay in step
   * with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("total", "anniversary",
      "videoDuration", "meetingCount", "list")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

  private val listOfAnniversaryHistoryItemBeanAdapter:
      JsonAdapter<List<AnniversaryHistoryItemBean>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      AnniversaryHistoryItemBean::class.java), emptySet(), "list")

  /**
   * Volatile so that a constructor found on one thread is seen by others; if two threads race,
   * each just repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AnniversaryHistoryBean>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AnniversaryHistoryBean").append(')')
    }

  override fun fromJson(reader: JsonReader): AnniversaryHistoryBean {
    var constructorRef: Constructor<AnniversaryHistoryBean>? = this.constructorRef
    // Starts as all ones; a cleared bit marks a property read from JSON, and the bits still set
    // tell the defaults constructor which parameters to replace.
    var `local$mask`: Int = -1
    reader.beginObject()
    var total: Int? = 0
    var anniversary: Int? = 0
    var videoDuration: Int? = 0
    var meetingCount: Int? = 0
    var list: List<AnniversaryHistoryItemBean>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
            // A JSON null for a key that is present throws here instead of falling back to the
            // default of zero.
            total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
                reader)
          // Clears bit 0 for total; keys 1 to 4 clear bits 1 to 4 in the same way.
          `local$mask` = `local$mask` and 0xfffffffe.toInt()
        }
        1 -> {
            anniversary = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anniversary",
                "anniversary", reader)
          `local$mask` = `local$mask` and 0xfffffffd.toInt()
        }
        2 -> {
            videoDuration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoDuration",
                "videoDuration", reader)
          `local$mask` = `local$mask` and 0xfffffffb.toInt()
        }
        3 -> {
            meetingCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meetingCount",
                "meetingCount", reader)
          `local$mask` = `local$mask` and 0xfffffff7.toInt()
        }
        4 -> {
            list = listOfAnniversaryHistoryItemBeanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("list", "list", reader)
          `local$mask` = `local$mask` and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // Every defaulted property was present, so the primary constructor can be called directly.
    if (`local$mask` == 0xffffffe0.toInt()) {
      return AnniversaryHistoryBean(
        total = total!!,
        anniversary = anniversary!!,
        videoDuration = videoDuration!!,
        meetingCount = meetingCount!!,
        list = list as MutableList<AnniversaryHistoryItemBean>
      )
    }
    // Otherwise the synthetic defaults constructor fills in the missing properties.
    var localConstructorRef: Constructor<AnniversaryHistoryBean>? = constructorRef
    if (localConstructorRef == null) {
      localConstructorRef = AnniversaryHistoryBean::class.java.getDeclaredConstructor(
        Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        List::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      )
      this.constructorRef = localConstructorRef
    }
    // Example: JSON with only total and list leaves mask 0xffffffee, so anniversary, videoDuration
    // and meetingCount take their defaults of zero; the trailing null fills the marker parameter.
    val result = localConstructorRef.newInstance(
      total,
      anniversary,
      videoDuration,
      meetingCount,
      list,
      `local$mask`,
      null
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: AnniversaryHistoryBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every property is written, including zero counters and an empty list, so the output always
    // has all five keys.
    writer.beginObject()
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("anniversary")
    intAdapter.toJson(writer, value_.anniversary)
    writer.name("videoDuration")
    intAdapter.toJson(writer, value_.videoDuration)
    writer.name("meetingCount")
    intAdapter.toJson(writer, value_.meetingCount)
    writer.name("list")
    listOfAnniversaryHistoryItemBeanAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
