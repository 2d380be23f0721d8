/*
 * Reads and writes NotificationSettingsLocalEntity as a JSON object with one boolean key,
 * isSpokenEnabled, using Moshi's boxed Boolean adapter so that null passes through. fromJson marks
 * in mask0 whether the key appeared and picks the plain or the cached reflective defaults
 * constructor from it. toJson rejects a null entity and writes the single key.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class NotificationSettingsLocalEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationSettingsLocalEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isSpokenEnabled")

  /**
   * javaObjectType asks for java.lang.Boolean rather than the primitive, so a JSON null reads as
   * null instead of failing.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isSpokenEnabled")

  @Volatile
  private var constructorRef: Constructor<NotificationSettingsLocalEntity>? = null

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("NotificationSettingsLocalEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): NotificationSettingsLocalEntity {
    var isSpokenEnabled: Boolean? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A non-boolean value such as a string makes the adapter throw, ending the whole read.
          isSpokenEnabled = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With one field, either the key was present (0xfffffffe) or mask0 is still -1 and the
    // defaults constructor supplies null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return NotificationSettingsLocalEntity(
          isSpokenEnabled = isSpokenEnabled
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor = constructorRef ?:
          NotificationSettingsLocalEntity::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
          constructorRef = it
        }
      return localConstructor.newInstance(
          isSpokenEnabled, // isSpokenEnabled: Boolean? -> Boolean?
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: NotificationSettingsLocalEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isSpokenEnabled")
    booleanAdapter.toJson(writer, value_.isSpokenEnabled)
    writer.endObject()
  }
}
