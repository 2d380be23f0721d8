/*
 * Moshi adapter mapping AuthLocalEntity to a JSON object with signKey, token and migrated. One
 * string sub-adapter serves both signKey and token, and the bit mask of seen keys in fromJson
 * decides whether the plain or defaulting constructor builds the result.
 */
package app.renratec.bind.repository.entity

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthLocalEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthLocalEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("signKey", "token", "migrated")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "signKey")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "migrated")

  @Volatile
  private var constructorRef: Constructor<AuthLocalEntity>? = null

  override fun fromJson(reader: JsonReader): AuthLocalEntity {
    reader.beginObject()
    var signKey: String? = null
    var token: String? = null
    var migrated: Boolean? = null
    // Bits 0, 1 and 2 stand for signKey, token and migrated; each key read clears its bit, and
    // unknown keys leave the mask unchanged.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
         0 -> {
          signKey = nullableStringAdapter.fromJson(reader)
          mask = mask and -2
        }
         1 -> {
          token = nullableStringAdapter.fromJson(reader)
          mask = mask and -3
        }
         2 -> {
          migrated = nullableBooleanAdapter.fromJson(reader)
          mask = mask and -5
        }
         -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 and -2 and -3 and -5 gives -8, so all three keys present means the plain constructor
    // runs; only token present leaves -3, so signKey and migrated come from their defaults.
    if (mask == -8) {
      return AuthLocalEntity(
          signKey = signKey,
          token = token,
          migrated = migrated
      )
    } else {
      // The lookup includes the int mask and marker parameters and is cached in constructorRef for
      // later reads.
      val localConstructor: Constructor<AuthLocalEntity> =
          this.constructorRef ?:
              AuthLocalEntity::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              Boolean::class.javaObjectType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
              ).also { this.constructorRef = it }
      return localConstructor.newInstance(
          signKey,
          token,
          migrated,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, entity: AuthLocalEntity?) {
    // Writing a null entity throws; nullable use needs the nullSafe() wrapper.
    if (entity == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("signKey")
    nullableStringAdapter.toJson(writer, entity.signKey)
    writer.name("token")
    nullableStringAdapter.toJson(writer, entity.token)
    writer.name("migrated")
    nullableBooleanAdapter.toJson(writer, entity.migrated)
    writer.endObject()
  }

  /**
   * 37 fits the 21-character prefix, the 15-character name and the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AuthLocalEntity").append(')')
    }
}
