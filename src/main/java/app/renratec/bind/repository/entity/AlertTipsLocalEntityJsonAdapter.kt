/*
 * Moshi adapter that maps AlertTipsLocalEntity to a JSON object with address and bubble keys, each
 * delegated to the adapter Moshi supplies for its CBO type. fromJson records which keys appear in
 * a bit mask to choose between the plain and defaulting constructors; toJson writes both keys
 * every time.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.business.cbo.AlertTipsAddressCBO
import app.renratec.bind.business.cbo.AlertTipsBubbleCBO
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlertTipsLocalEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AlertTipsLocalEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("address", "bubble")

  private val nullableAlertTipsAddressCBOAdapter: JsonAdapter<AlertTipsAddressCBO?> =
      moshi.adapter(AlertTipsAddressCBO::class.java, emptySet(), "address")

  private val nullableAlertTipsBubbleCBOAdapter: JsonAdapter<AlertTipsBubbleCBO?> =
      moshi.adapter(AlertTipsBubbleCBO::class.java, emptySet(), "bubble")

  @Volatile
  private var constructorRef: Constructor<AlertTipsLocalEntity>? = null

  override fun fromJson(reader: JsonReader): AlertTipsLocalEntity {
    reader.beginObject()
    var address: AlertTipsAddressCBO? = null
    var bubble: AlertTipsBubbleCBO? = null
    // Bit 0 stands for address and bit 1 for bubble; a cleared bit means the key was read, and a
    // repeated key keeps its last value.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
         0 -> {
          address = nullableAlertTipsAddressCBOAdapter.fromJson(reader)
          mask = mask and -2
        }
         1 -> {
          bubble = nullableAlertTipsBubbleCBOAdapter.fromJson(reader)
          mask = mask and -3
        }
         -1 -> {
          // Keys outside the options list are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means both bits are cleared; JSON with only bubble leaves -3, whose set bit 0 makes the
    // defaulting constructor supply the default for address.
    if (mask == -4) {
      return AlertTipsLocalEntity(
          address = address,
          bubble = bubble
      )
    } else {
      // Found once by reflection with the extra int mask and DefaultConstructorMarker parameters,
      // then cached for later reads.
      val localConstructor: Constructor<AlertTipsLocalEntity> =
          this.constructorRef ?:
              AlertTipsLocalEntity::class.java.getDeclaredConstructor(
              AlertTipsAddressCBO::class.java,
              AlertTipsBubbleCBO::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
              ).also { this.constructorRef = it }
      return localConstructor.newInstance(
          address,
          bubble,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, entity: AlertTipsLocalEntity?) {
    if (entity == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    nullableAlertTipsAddressCBOAdapter.toJson(writer, entity.address)
    writer.name("bubble")
    nullableAlertTipsBubbleCBOAdapter.toJson(writer, entity.bubble)
    writer.endObject()
  }

  /**
   * 42 is the 21 prefix characters plus the 20-character name plus the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AlertTipsLocalEntity").append(')')
    }
}
