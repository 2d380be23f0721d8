/*
 * Reads and writes LaunchStartupDomainVO as a JSON object with four keys, using one Moshi adapter
 * per field type. fromJson matches each key against a prebuilt name table and fills local
 * variables. Missing keys stay null and unknown keys are skipped. toJson writes all four names in
 * a fixed order.
 */
package app.renratec.bind.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LaunchStartupDomainVOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LaunchStartupDomainVO>() {
  /**
   * The index order here is what the when branches in fromJson rely on: currentDomain is 0 and
   * domains is 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentDomain", "faultDuration",
      "faultTimes", "domains")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "currentDomain")

  /**
   * javaObjectType asks for the boxed Long, so the adapter can carry a null value; the Int adapter
   * below does the same.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "faultDuration")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "faultTimes")

  private val domainsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "domains")

  override fun fromJson(reader: JsonReader): LaunchStartupDomainVO {
    var currentDomain: String? = null
    var faultDuration: Long? = null
    var faultTimes: Int? = null
    var domains: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> currentDomain = stringAdapter.fromJson(reader)
        1 -> faultDuration = longAdapter.fromJson(reader)
        2 -> faultTimes = intAdapter.fromJson(reader)
        3 -> domains = domainsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LaunchStartupDomainVO(
        currentDomain = currentDomain,
        faultDuration = faultDuration,
        faultTimes = faultTimes,
        domains = domains
    )
  }

  override fun toJson(writer: JsonWriter, value_: LaunchStartupDomainVO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentDomain")
    stringAdapter.toJson(writer, value_.currentDomain)
    writer.name("faultDuration")
    longAdapter.toJson(writer, value_.faultDuration)
    writer.name("faultTimes")
    intAdapter.toJson(writer, value_.faultTimes)
    writer.name("domains")
    domainsAdapter.toJson(writer, value_.domains)
    writer.endObject()
  }

  /**
   * Capacity 43 is the exact length: 21 for the prefix, 21 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("LaunchStartupDomainVO").append(')')
    }
}
