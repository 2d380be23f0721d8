/*
 * Converts SafetyCheckFloatRepository.SafetyCheckFloatState to and from JSON objects with Moshi,
 * handling twelve named properties through one shared adapter per value type. fromJson matches
 * each key against options and reads its value with the String, Int or Boolean adapter. It rejects
 * JSON nulls and clears one bit in mask0 for each property it sees. When all twelve are present it
 * calls the primary constructor directly; otherwise it looks up the Kotlin defaults constructor,
 * caches it in constructorRef and invokes it, so missing properties take their declared defaults.
 * toJson writes all twelve properties back under the same names in a fixed order.
 */
package app.renratec.bind.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SafetyCheckFloatRepository_SafetyCheckFloatStateJsonAdapter(moshi: Moshi) :
    JsonAdapter<SafetyCheckFloatRepository.SafetyCheckFloatState>() {
  /**
   * selectName returns a key's position in this list, so this order fixes the when branches 0 to
   * 11 and the bit each branch clears; any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("avatarUrl", "street",
      "batteryResId", "batteryStr", "isCharging", "networkStr", "networkResId", "subTitle",
      "subTitleIconResId", "notificationsSubTitleIconResId", "subTitleColorResId", "isVip")

  /**
   * One adapter each for String, primitive Int and primitive Boolean is shared by every property
   * of that type: five strings, five ints and two booleans.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "avatarUrl")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "batteryResId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isCharging")

  @Volatile
  private var constructorRef: Constructor<SafetyCheckFloatRepository.SafetyCheckFloatState>? = null

  public override fun fromJson(reader: JsonReader): SafetyCheckFloatRepository.SafetyCheckFloatState
      {
    // Int and Boolean locals start at 0 or false and String locals at null; these only fill the
    // slots of absent keys, because the defaults constructor replaces any argument whose mask bit
    // is still set.
    var batteryResId: Int? = 0
    var isCharging: Boolean? = false
    var networkResId: Int? = 0
    var subTitleIconResId: Int? = 0
    var notificationsSubTitleIconResId: Int? = 0
    var subTitleColorResId: Int? = 0
    var isVip: Boolean? = false
    // mask0 starts with every bit set; bit n is cleared when the key at options index n is read,
    // so a bit still set after the loop marks a property absent from the JSON.
    var mask0 = -1
    var avatarUrl: String? = null
    var street: String? = null
    var batteryStr: String? = null
    var networkStr: String? = null
    var subTitle: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            avatarUrl = stringAdapter.fromJson(reader)
            // A JSON null for a non-null property is rejected with Util.unexpectedNull instead of
            // being stored; the same check guards every branch below.
            if (avatarUrl == null) {
                throw Util.unexpectedNull("avatarUrl", "avatarUrl", reader)
            }
            // A repeated key overwrites the earlier value and clears a bit that is already clear,
            // so duplicates leave mask0 unchanged.
            mask0 = mask0 and 0x1.inv()
        }
        1 -> {
            street = stringAdapter.fromJson(reader)
            if (street == null) {
                throw Util.unexpectedNull("street", "street", reader)
            }
            mask0 = mask0 and 0x2.inv()
        }
        2 -> {
            batteryResId = intAdapter.fromJson(reader)
            if (batteryResId == null) {
                throw Util.unexpectedNull("batteryResId", "batteryResId", reader)
            }
            mask0 = mask0 and 0x4.inv()
        }
        3 -> {
            batteryStr = stringAdapter.fromJson(reader)
            if (batteryStr == null) {
                throw Util.unexpectedNull("batteryStr", "batteryStr", reader)
            }
            mask0 = mask0 and 0x8.inv()
        }
        4 -> {
            isCharging = booleanAdapter.fromJson(reader)
            if (isCharging == null) {
                throw Util.unexpectedNull("isCharging", "isCharging", reader)
            }
            mask0 = mask0 and 0x10.inv()
        }
        5 -> {
            networkStr = stringAdapter.fromJson(reader)
            if (networkStr == null) {
                throw Util.unexpectedNull("networkStr", "networkStr", reader)
            }
            mask0 = mask0 and 0x20.inv()
        }
        6 -> {
            networkResId = intAdapter.fromJson(reader)
            if (networkResId == null) {
                throw Util.unexpectedNull("networkResId", "networkResId", reader)
            }
            mask0 = mask0 and 0x40.inv()
        }
        7 -> {
            subTitle = stringAdapter.fromJson(reader)
            if (subTitle == null) {
                throw Util.unexpectedNull("subTitle", "subTitle", reader)
            }
            mask0 = mask0 and 0x80.inv()
        }
        8 -> {
            subTitleIconResId = intAdapter.fromJson(reader)
            if (subTitleIconResId == null) {
                throw Util.unexpectedNull("subTitleIconResId", "subTitleIconResId", reader)
            }
            mask0 = mask0 and 0x100.inv()
        }
        9 -> {
            notificationsSubTitleIconResId = intAdapter.fromJson(reader)
            if (notificationsSubTitleIconResId == null) {
                throw Util.unexpectedNull("notificationsSubTitleIconResId",
                    "notificationsSubTitleIconResId", reader)
            }
            mask0 = mask0 and 0x200.inv()
        }
        10 -> {
            subTitleColorResId = intAdapter.fromJson(reader)
            if (subTitleColorResId == null) {
                throw Util.unexpectedNull("subTitleColorResId", "subTitleColorResId", reader)
            }
            mask0 = mask0 and 0x400.inv()
        }
        11 -> {
            isVip = booleanAdapter.fromJson(reader)
            if (isVip == null) {
                throw Util.unexpectedNull("isVip", "isVip", reader)
            }
            mask0 = mask0 and 0x800.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed together with their values and never touch mask0, so extra
          // fields do not cause an error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Twelve cleared low bits give 0xfffff000. Example: JSON holding only avatarUrl and street
    // clears bits 0 and 1, which leaves 0xfffffffc, so the else branch runs and supplies defaults
    // for the other ten. When the values are equal, every branch ran and passed its null check, so
    // none of the !! operators below can throw.
    if (mask0 == 0xfffff000.toInt()) {
      // All parameters with reflection-default values are present.
      return SafetyCheckFloatRepository.SafetyCheckFloatState(
          avatarUrl = avatarUrl!!,
          street = street!!,
          batteryResId = batteryResId!!,
          batteryStr = batteryStr!!,
          isCharging = isCharging!!,
          networkStr = networkStr!!,
          networkResId = networkResId!!,
          subTitle = subTitle!!,
          subTitleIconResId = subTitleIconResId!!,
          notificationsSubTitleIconResId = notificationsSubTitleIconResId!!,
          subTitleColorResId = subTitleColorResId!!,
          isVip = isVip!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SafetyCheckFloatRepository.SafetyCheckFloatState> =
          this.constructorRef ?:
          SafetyCheckFloatRepository.SafetyCheckFloatState::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java,
              Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
              String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,  
          Util.DEFAULT_CONSTRUCTOR_MARKER)!!.also {
        // The lookup matches the twelve property types followed by an Int mask and the marker
        // type; caching the result lets later partial objects skip the reflective search.
        this.constructorRef = it
      }
      // mask0 goes after the twelve values and null fills the marker slot; the constructor uses
      // the declared default for each property whose bit is set and the passed value for the rest.
      return localConstructor.newInstance(
          avatarUrl,
          street,
          batteryResId,
          batteryStr,
          isCharging,
          networkStr,
          networkResId,
          subTitle,
          subTitleIconResId,
          notificationsSubTitleIconResId,
          subTitleColorResId,
          isVip,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter,
      value_: SafetyCheckFloatRepository.SafetyCheckFloatState?): Unit {
    // Null values are refused here; Moshi's nullSafe() wrapper is what lets a nullable value be
    // written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, with none skipped, in the order and under the names that fromJson
    // reads, so this adapter's own output clears all twelve bits when read back and takes the
    // direct constructor path.
    writer.beginObject()
    writer.name("avatarUrl")
    stringAdapter.toJson(writer, value_.avatarUrl)
    writer.name("street")
    stringAdapter.toJson(writer, value_.street)
    writer.name("batteryResId")
    intAdapter.toJson(writer, value_.batteryResId)
    writer.name("batteryStr")
    stringAdapter.toJson(writer, value_.batteryStr)
    writer.name("isCharging")
    booleanAdapter.toJson(writer, value_.isCharging)
    writer.name("networkStr")
    stringAdapter.toJson(writer, value_.networkStr)
    writer.name("networkResId")
    intAdapter.toJson(writer, value_.networkResId)
    writer.name("subTitle")
    stringAdapter.toJson(writer, value_.subTitle)
    writer.name("subTitleIconResId")
    intAdapter.toJson(writer, value_.subTitleIconResId)
    writer.name("notificationsSubTitleIconResId")
    intAdapter.toJson(writer, value_.notificationsSubTitleIconResId)
    writer.name("subTitleColorResId")
    intAdapter.toJson(writer, value_.subTitleColorResId)
    writer.name("isVip")
    booleanAdapter.toJson(writer, value_.isVip)
    writer.endObject()
  }

  /**
   * The capacity of 70 only presizes the builder; the resulting text is the same on every call.
   */
  public override fun toString(): String = buildString(70) {
      append("GeneratedJsonAdapter(").append("SafetyCheckFloatRepository.SafetyCheckFloatState")
      append(')') }
}
