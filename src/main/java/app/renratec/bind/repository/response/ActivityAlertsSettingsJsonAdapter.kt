/*
 * Converts ActivityAlertsSettings to and from a JSON object of fifteen keys, reading ints, one
 * boolean and two strings through three shared nullable adapters. fromJson fills one local per key
 * and marks each key it sees by clearing that key's bit in mask0. After endObject it chooses
 * between the primary constructor and the reflective defaults constructor, which is looked up once
 * and kept in constructorRef. toJson writes the same fifteen keys back in declaration order.
 * Unknown keys are skipped on read, and writing a null value throws unless the adapter is wrapped
 * with nullSafe().
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ActivityAlertsSettingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ActivityAlertsSettings>() {
  /**
   * The key order here sets the index selectName returns, and so the mask bit each key owns:
   * batteryNotice is index and bit 0, wifiNotice index and bit 14. Any reordering must keep the
   * when branches in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("batteryNotice", "tripNotice",
      "challengeStatus", "inSleepTime", "longTimeLimit", "nightPlayNotice", "sleepTime", "status",
      "totalTimeLimit", "uid", "unlockLimit", "unlockNotice", "wakeupNotice", "wakeupTime",
      "wifiNotice")

  /**
   * This adapter serves all twelve Int fields; the boxed type lets a JSON null come back as null.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "batteryNotice")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "inSleepTime")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "sleepTime")

  // Cached synthetic defaults constructor, looked up on first use.
  @Volatile
  private var constructorRef: Constructor<ActivityAlertsSettings>? = null

  public override fun fromJson(reader: JsonReader): ActivityAlertsSettings {
    var batteryNotice: Int? = null
    var tripNotice: Int? = null
    var challengeStatus: Int? = null
    var inSleepTime: Boolean? = null
    var longTimeLimit: Int? = null
    var nightPlayNotice: Int? = null
    var sleepTime: String? = null
    var status: Int? = null
    var totalTimeLimit: Int? = null
    var uid: Int? = null
    var unlockLimit: Int? = null
    var unlockNotice: Int? = null
    var wakeupNotice: Int? = null
    var wakeupTime: String? = null
    var wifiNotice: Int? = null

    // mask0 starts with all bits set, and each branch below clears the bit matching its option
    // index, so a key that appears, even as JSON null, counts as supplied. A repeated key
    // overwrites its local and clears the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          batteryNotice = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          tripNotice = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          challengeStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          inSleepTime = booleanAdapter.fromJson(reader)
          // Clears bit 3, which belongs to inSleepTime, the only Boolean field.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          longTimeLimit = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          nightPlayNotice = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          sleepTime = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          status = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          totalTimeLimit = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          uid = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          unlockLimit = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          unlockNotice = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          wakeupNotice = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          wakeupTime = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          wifiNotice = intAdapter.fromJson(reader)
          // Bit 14 is the highest one used, so bits 15 and up are never cleared and stay set.
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // mask0 equals 0xffff8000 only when bits 0 to 14 are all cleared, meaning every key was
    // present and the direct constructor needs no reflection. Example: a body with only
    // batteryNotice and uid clears bits 0 and 9, leaving mask0 at 0xfffffdfe, so the else branch
    // runs.
    return if (mask0 == 0xffff8000.toInt()) {
      ActivityAlertsSettings(
          batteryNotice = batteryNotice,
          tripNotice = tripNotice,
          challengeStatus = challengeStatus,
          inSleepTime = inSleepTime,
          longTimeLimit = longTimeLimit,
          nightPlayNotice = nightPlayNotice,
          sleepTime = sleepTime,
          status = status,
          totalTimeLimit = totalTimeLimit,
          uid = uid,
          unlockLimit = unlockLimit,
          unlockNotice = unlockNotice,
          wakeupNotice = wakeupNotice,
          wakeupTime = wakeupTime,
          wifiNotice = wifiNotice
      )
    } else {
      // These parameter types must match the synthetic defaults constructor exactly: the fifteen
      // boxed field types in order, a primitive int mask, and the marker class. If the fields
      // change and this list does not, the lookup throws NoSuchMethodException.
      val localConstructor: Constructor<ActivityAlertsSettings> = this.constructorRef
          ?: ActivityAlertsSettings::class.java.getDeclaredConstructor(Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For each bit still set in mask0, the constructor ignores the null passed for that field
      // and uses its declared default, which is also null. The trailing null fills the marker
      // parameter.
      localConstructor.newInstance(
          batteryNotice,
          tripNotice,
          challengeStatus,
          inSleepTime,
          longTimeLimit,
          nightPlayNotice,
          sleepTime,
          status,
          totalTimeLimit,
          uid,
          unlockLimit,
          unlockNotice,
          wakeupNotice,
          wakeupTime,
          wifiNotice,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all fifteen keys in declaration order; null fields are emitted as JSON null or dropped,
   * depending on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: ActivityAlertsSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("batteryNotice")
    intAdapter.toJson(writer, value_.batteryNotice)
    writer.name("tripNotice")
    intAdapter.toJson(writer, value_.tripNotice)
    writer.name("challengeStatus")
    intAdapter.toJson(writer, value_.challengeStatus)
    writer.name("inSleepTime")
    booleanAdapter.toJson(writer, value_.inSleepTime)
    writer.name("longTimeLimit")
    intAdapter.toJson(writer, value_.longTimeLimit)
    writer.name("nightPlayNotice")
    intAdapter.toJson(writer, value_.nightPlayNotice)
    writer.name("sleepTime")
    stringAdapter.toJson(writer, value_.sleepTime)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("totalTimeLimit")
    intAdapter.toJson(writer, value_.totalTimeLimit)
    writer.name("uid")
    intAdapter.toJson(writer, value_.uid)
    writer.name("unlockLimit")
    intAdapter.toJson(writer, value_.unlockLimit)
    writer.name("unlockNotice")
    intAdapter.toJson(writer, value_.unlockNotice)
    writer.name("wakeupNotice")
    intAdapter.toJson(writer, value_.wakeupNotice)
    writer.name("wakeupTime")
    stringAdapter.toJson(writer, value_.wakeupTime)
    writer.name("wifiNotice")
    intAdapter.toJson(writer, value_.wifiNotice)
    writer.endObject()
  }

  /**
   * Capacity 44 is the exact text length: 21 + 22 + 1 characters.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ActivityAlertsSettings").append(')') }
}
