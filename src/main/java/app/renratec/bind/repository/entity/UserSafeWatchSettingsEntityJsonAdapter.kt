/*
 * Converts UserSafeWatchSettingsEntity to and from JSON objects with Moshi, reading and writing
 * seventeen properties through three shared adapters: one Long, one String and one Int. fromJson
 * matches each incoming name to its index in the options table and clears the matching bit in a
 * presence mask. If all seventeen names were seen, it calls the constructor directly. Otherwise it
 * calls the synthetic defaults constructor by reflection, so absent properties take their Kotlin
 * defaults; that constructor is looked up once and cached. toJson writes every property in the
 * same order as the options table.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class UserSafeWatchSettingsEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserSafeWatchSettingsEntity>() {
  /**
   * Position in this list is both the index selectName returns and the bit number in mask0, so
   * reordering, inserting or removing a name must be matched in fromJson's branches and masks.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "desktopGuardAddressTagId",
      "desktopGuardAddressTagName",
      "desktopGuardCloseMode",
      "desktopGuardMode",
      "desktopGuardStatus",
      "desktopGuardTime",
      "dynamicNoticeMode",
      "dynamicNoticeStatus",
      "dynamicNoticeTime",
      "gettingOn",
      "id",
      "status",
      "uid",
      "unlockEnlargeStatus",
      "islandStatus",
      "realTimeDistanceStatus",
      "displayInformationType",
      )

  /**
   * The boxed Long class gives a nullable adapter, so a JSON null decodes to a null property
   * instead of failing; the last argument only names the property in lookup errors.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "desktopGuardAddressTagId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "desktopGuardAddressTagName")

  /**
   * This single adapter serves all thirteen Int properties, and the String adapter above serves
   * the three String ones.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "desktopGuardCloseMode")

  /**
   * Volatile so a constructor found by one thread is seen by others; a race only repeats the
   * reflective lookup and stores an equivalent value.
   */
  @Volatile
  private var cachedConstructor: Constructor<UserSafeWatchSettingsEntity>? = null

  override fun fromJson(reader: JsonReader): UserSafeWatchSettingsEntity {
    var desktopGuardAddressTagId: Long? = null
    var desktopGuardAddressTagName: String? = null
    var desktopGuardCloseMode: Int? = null
    var desktopGuardMode: Int? = null
    var desktopGuardStatus: Int? = null
    var desktopGuardTime: String? = null
    var dynamicNoticeMode: Int? = null
    var dynamicNoticeStatus: Int? = null
    var dynamicNoticeTime: String? = null
    var gettingOn: Int? = null
    var id: Int? = null
    var status: Int? = null
    var uid: Int? = null
    var unlockEnlargeStatus: Int? = null
    var islandStatus: Int? = null
    var realTimeDistanceStatus: Int? = null
    var displayInformationType: Int? = null
    // Starts with every bit set, and each property read clears its own bit; for example, a body
    // with only "id" (index 10) leaves mask0 at 0xfffffbff.
    var mask0 = -1

    // Moshi's beginObject throws if the next token is not an object, so arrays or scalars are
    // rejected before any property is read.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the property's index in options, or -1 for a name not in the table.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null still clears the bit, so the null replaces the constructor
          // default. A repeated name overwrites the earlier value.
          desktopGuardAddressTagId = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          desktopGuardAddressTagName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          desktopGuardCloseMode = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          desktopGuardMode = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          desktopGuardStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          desktopGuardTime = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          dynamicNoticeMode = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          dynamicNoticeStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          dynamicNoticeTime = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          gettingOn = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          id = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          status = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          uid = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          unlockEnlargeStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          islandStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          realTimeDistanceStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          displayInformationType = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown properties are consumed whole, nested values included, so the loop stays
          // aligned on the next name.
          reader.skipValue()
        }
      }
    }
    // endObject must follow the loop so the reader's position is past this object for whoever
    // called the adapter.
    reader.endObject()
    // 0xfffe0000 has bits 0 through 16 clear, meaning every one of the seventeen names appeared.
    // The upper bits stay set because no property maps to them.
    if (mask0 == 0xfffe0000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UserSafeWatchSettingsEntity(
          desktopGuardAddressTagId = desktopGuardAddressTagId,
          desktopGuardAddressTagName = desktopGuardAddressTagName,
          desktopGuardCloseMode = desktopGuardCloseMode,
          desktopGuardMode = desktopGuardMode,
          desktopGuardStatus = desktopGuardStatus,
          desktopGuardTime = desktopGuardTime,
          dynamicNoticeMode = dynamicNoticeMode,
          dynamicNoticeStatus = dynamicNoticeStatus,
          dynamicNoticeTime = dynamicNoticeTime,
          gettingOn = gettingOn,
          id = id,
          status = status,
          uid = uid,
          unlockEnlargeStatus = unlockEnlargeStatus,
          islandStatus = islandStatus,
          realTimeDistanceStatus = realTimeDistanceStatus,
          displayInformationType = displayInformationType
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RECEIVER_NULLABLE_TYPE_IS_EXTENSION_TYPE")
      val localConstructor: Constructor<UserSafeWatchSettingsEntity> =
          this.cachedConstructor ?: UserSafeWatchSettingsEntity::class.java.getDeclaredConstructor(Long::class.javaObjectType,
              String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
              Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.cachedConstructor = it }
      // The mask goes in as the primitive int the synthetic constructor expects, and the trailing
      // null fills the marker parameter. Bits still set pick the parameters to default; a body
      // missing only "uid" (bit 12) passes 0xfffe1000, so uid takes its default and the rest use
      // the parsed values.
      return localConstructor.newInstance(
          desktopGuardAddressTagId,
          desktopGuardAddressTagName,
          desktopGuardCloseMode,
          desktopGuardMode,
          desktopGuardStatus,
          desktopGuardTime,
          dynamicNoticeMode,
          dynamicNoticeStatus,
          dynamicNoticeTime,
          gettingOn,
          id,
          status,
          uid,
          unlockEnlargeStatus,
          islandStatus,
          realTimeDistanceStatus,
          displayInformationType,
          mask0,
          null
      )
    }
  }

  /**
   * A null entity throws rather than writing JSON null; callers that need null support must wrap
   * the adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: UserSafeWatchSettingsEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seventeen names are written every time, whatever their values. Null properties are left
    // to the writer's own handling of null values.
    writer.beginObject()
    writer.name("desktopGuardAddressTagId")
    longAdapter.toJson(writer, value.desktopGuardAddressTagId)
    writer.name("desktopGuardAddressTagName")
    stringAdapter.toJson(writer, value.desktopGuardAddressTagName)
    writer.name("desktopGuardCloseMode")
    intAdapter.toJson(writer, value.desktopGuardCloseMode)
    writer.name("desktopGuardMode")
    intAdapter.toJson(writer, value.desktopGuardMode)
    writer.name("desktopGuardStatus")
    intAdapter.toJson(writer, value.desktopGuardStatus)
    writer.name("desktopGuardTime")
    stringAdapter.toJson(writer, value.desktopGuardTime)
    writer.name("dynamicNoticeMode")
    intAdapter.toJson(writer, value.dynamicNoticeMode)
    writer.name("dynamicNoticeStatus")
    intAdapter.toJson(writer, value.dynamicNoticeStatus)
    writer.name("dynamicNoticeTime")
    stringAdapter.toJson(writer, value.dynamicNoticeTime)
    writer.name("gettingOn")
    intAdapter.toJson(writer, value.gettingOn)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("uid")
    intAdapter.toJson(writer, value.uid)
    writer.name("unlockEnlargeStatus")
    intAdapter.toJson(writer, value.unlockEnlargeStatus)
    writer.name("islandStatus")
    intAdapter.toJson(writer, value.islandStatus)
    writer.name("realTimeDistanceStatus")
    intAdapter.toJson(writer, value.realTimeDistanceStatus)
    writer.name("displayInformationType")
    intAdapter.toJson(writer, value.displayInformationType)
    writer.endObject()
  }

  /**
   * The capacity of 49 equals the length of the finished text, "GeneratedJsonAdapter(" plus the
   * 27-character entity name plus ")".
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("UserSafeWatchSettingsEntity").append(')') }
}
