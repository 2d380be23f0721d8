/*
 * Maps WifiHotSpotList to and from a JSON object with five string-list keys, all read and written
 * through one shared List<String> adapter. fromJson records in a bit mask which keys appeared. If
 * all five came, it calls the primary constructor directly; otherwise it calls Kotlin's
 * default-argument constructor through reflection so that missing lists take their declared
 * defaults. That constructor is looked up once and cached, and toJson always writes all five keys.
 */
package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WifiHotSpotListJsonAdapter(moshi: Moshi) : JsonAdapter<WifiHotSpotList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("SSIDBlacklist", "SSIDWhitelist",
      "BSSIDExactMatches", "BSSIDFuzzyMatches", "BSSIDExactMatchesWhiteList")

  /**
   * One adapter serves all five fields because each has the same List<String> type.
   */
  private val listStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "ssidBlacklist")

  @Volatile
  private var constructorRef: Constructor<WifiHotSpotList>? = null

  override fun fromJson(reader: JsonReader): WifiHotSpotList {
    var ssidBlacklist: List<String>? = null
    var ssidWhitelist: List<String>? = null
    var bssidExactMatches: List<String>? = null
    var bssidFuzzyMatches: List<String>? = null
    var bssidExactMatchesWhiteList: List<String>? = null
    // Starts with all bits set. Each key that is read clears its own bit, from bit 0 for
    // SSIDBlacklist up to bit 4 for BSSIDExactMatchesWhiteList, so a bit still set marks a
    // parameter to fill from its default.
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ssidBlacklist = listStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("ssidBlacklist", "SSIDBlacklist", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          ssidWhitelist = listStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("ssidWhitelist", "SSIDWhitelist", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          bssidExactMatches = listStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("bssidExactMatchesList", "BSSIDExactMatches", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          bssidFuzzyMatches = listStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("bssidFuzzyMatchesList", "BSSIDFuzzyMatches", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          bssidExactMatchesWhiteList = listStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("bssidExactMatchesWhiteList", "BSSIDExactMatchesWhiteList",
                  reader)
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals 0xffffffe0 only when the low five bits are all cleared, meaning every key was read.
    // For example, if only SSIDBlacklist and BSSIDFuzzyMatches are present, the mask is
    // 0xfffffff6, so the else branch runs. Bits 1, 2 and 4 then make ssidWhitelist,
    // bssidExactMatchesList and bssidExactMatchesWhiteList fall back to empty lists.
    if (mask == 0xffffffe0.toInt()) {
      // All fields were present, so the primary constructor can be used directly.
      @Suppress("UNCHECKED_CAST")
      return WifiHotSpotList(
          ssidBlacklist as List<String>,
          ssidWhitelist as List<String>,
          bssidExactMatches as List<String>,
          bssidFuzzyMatches as List<String>,
          bssidExactMatchesWhiteList as List<String>
      )
    } else {
      val localConstructor: Constructor<WifiHotSpotList> = this.constructorRef ?:
          WifiHotSpotList::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The nulls passed for absent keys are not used, because the mask tells the constructor to
      // use the defaults there; the final null fills the marker parameter.
      return localConstructor.newInstance(
          ssidBlacklist,
          ssidWhitelist,
          bssidExactMatches,
          bssidFuzzyMatches,
          bssidExactMatchesWhiteList,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: WifiHotSpotList?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("SSIDBlacklist")
    listStringAdapter.toJson(writer, value.ssidBlacklist)
    writer.name("SSIDWhitelist")
    listStringAdapter.toJson(writer, value.ssidWhitelist)
    writer.name("BSSIDExactMatches")
    listStringAdapter.toJson(writer, value.bssidExactMatchesList)
    writer.name("BSSIDFuzzyMatches")
    listStringAdapter.toJson(writer, value.bssidFuzzyMatchesList)
    writer.name("BSSIDExactMatchesWhiteList")
    listStringAdapter.toJson(writer, value.bssidExactMatchesWhiteList)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WifiHotSpotList").append(')') }
}
