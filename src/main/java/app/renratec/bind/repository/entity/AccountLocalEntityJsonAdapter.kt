/*
 * Moshi adapter mapping AccountLocalEntity to and from a JSON object. fromJson reads keys in any
 * order, fills locals through nullable sub-adapters and tracks seen keys in a bit mask; toJson
 * writes both keys in fixed order.
 */
package app.renratec.bind.repository.entity

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountLocalEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccountLocalEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("anniversary", "migrated")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "anniversary")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "migrated")

  @Volatile
  private var constructorRef: Constructor<AccountLocalEntity>? = null

  override fun fromJson(reader: JsonReader): AccountLocalEntity {
    reader.beginObject()
    var anniversary: String? = null
    var migrated: Boolean? = null
    // Every bit starts set; reading anniversary clears bit 0 and reading migrated clears bit 1,
    // even when the JSON value is null.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
         0 -> {
          anniversary = nullableStringAdapter.fromJson(reader)
          mask = mask and -2
        }
         1 -> {
          migrated = nullableBooleanAdapter.fromJson(reader)
          mask = mask and -3
        }
         -1 -> {
          // Unknown keys and their values are skipped instead of failing the read.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both keys, -1 and -2 and -3 gives -4 and the plain constructor runs; otherwise the
    // defaulting constructor treats set bits as missing, e.g. only anniversary leaves -2, so
    // migrated takes its default.
    if (mask == -4) {
      return AccountLocalEntity(
          anniversary = anniversary,
          migrated = migrated
      )
    } else {
      // The reflective lookup runs on first use and is then cached in the volatile field.
      val localConstructor: Constructor<AccountLocalEntity> =
          this.constructorRef ?:
              AccountLocalEntity::class.java.getDeclaredConstructor(
              String::class.java,
              Boolean::class.javaObjectType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
              ).also { this.constructorRef = it }
      return localConstructor.newInstance(
          anniversary,
          migrated,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, entity: AccountLocalEntity?) {
    if (entity == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("anniversary")
    nullableStringAdapter.toJson(writer, entity.anniversary)
    writer.name("migrated")
    nullableBooleanAdapter.toJson(writer, entity.migrated)
    writer.endObject()
  }

  /**
   * Capacity 40 fits the 21-character prefix, the 18-character name and the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AccountLocalEntity").append(')')
    }
}
