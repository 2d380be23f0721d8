/*
 * Moshi adapter mapping AppLanguageLocalEntity to a one-key JSON object. fromJson tracks in a bit
 * mask whether language appeared to pick a constructor; toJson always writes the language key.
 */
package app.renratec.bind.repository.entity

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppLanguageLocalEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppLanguageLocalEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("language")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "language")

  @Volatile
  private var constructorRef: Constructor<AppLanguageLocalEntity>? = null

  override fun fromJson(reader: JsonReader): AppLanguageLocalEntity {
    reader.beginObject()
    var language: String? = null
    // Only bit 0 is used; reading language clears it, even when the JSON value is null.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
         0 -> {
          language = nullableStringAdapter.fromJson(reader)
          mask = mask and -2
        }
         -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 means language was read and the plain constructor runs; an object without it keeps -1, so
    // the defaulting constructor fills language with its null default.
    if (mask == -2) {
      return AppLanguageLocalEntity(
          language = language
      )
    } else {
      // The defaulting constructor takes the string, the mask and a marker; it is looked up once
      // and cached.
      val localConstructor: Constructor<AppLanguageLocalEntity> =
          this.constructorRef ?:
              AppLanguageLocalEntity::class.java.getDeclaredConstructor(
              String::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
              ).also { this.constructorRef = it }
      return localConstructor.newInstance(
          language,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, entity: AppLanguageLocalEntity?) {
    if (entity == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("language")
    nullableStringAdapter.toJson(writer, entity.language)
    writer.endObject()
  }

  /**
   * 44 fits the 21-character prefix, the 22-character name and the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AppLanguageLocalEntity").append(')')
    }
}
