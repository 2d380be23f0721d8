/*
 * Reads and writes NotificationSettingOptionIntent as a JSON object keyed titleRes, iconRes, event
 * and isChecked. fromJson skips unknown keys, rejects an explicit null with unexpectedNull and
 * rejects an absent required key with missingProperty. Only isChecked has a default, so a mask
 * records whether it was read and picks between the plain constructor and the cached synthetic
 * one. toJson emits all four keys and throws on a null value.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import notification.NotificationEvent
import java.lang.reflect.Constructor

class NotificationSettingOptionIntentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationSettingOptionIntent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("titleRes", "iconRes", "event",
      "isChecked")

  /**
   * One Int adapter serves both titleRes and iconRes.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "titleRes")

  private val eventAdapter: JsonAdapter<NotificationEvent> =
      moshi.adapter(NotificationEvent::class.java, emptySet(), "event")

  private val checkedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isChecked")

  @Volatile
  private var constructorRef: Constructor<NotificationSettingOptionIntent>? = null

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("NotificationSettingOptionIntent").append(')') }

  override fun fromJson(reader: JsonReader): NotificationSettingOptionIntent {
    reader.beginObject()
    var titleRes: Int? = null
    var iconRes: Int? = null
    var event: NotificationEvent? = null
    // Filler only; if isChecked is missing, its mask bit tells the synthetic constructor to use
    // the declared default instead.
    var isChecked: Boolean? = false
    // Bit 3 stands for isChecked, the fourth parameter, and it is the only bit ever cleared here.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> titleRes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titleRes", "titleRes", reader)
        1 -> iconRes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconRes", "iconRes", reader)
        2 -> event = eventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event", reader)
        3 -> {
          isChecked = checkedAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isChecked", "isChecked", reader)
          mask = mask and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // Reading isChecked turns -1 into 0xfffffff7, so equality means the defaulted field was
    // supplied; otherwise the mask stays -1 and the synthetic path sets isChecked to false.
    val result = if (mask == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      NotificationSettingOptionIntent(
        titleRes = titleRes ?: throw Util.missingProperty("titleRes", "titleRes", reader),
        iconRes = iconRes ?: throw Util.missingProperty("iconRes", "iconRes", reader),
        event = event ?: throw Util.missingProperty("event", "event", reader),
        isChecked = isChecked!!
      )
    } else {
      // The synthetic signature is the four parameters followed by the int mask and the
      // DefaultConstructorMarker; the lookup is stored in constructorRef and reused on later
      // reads.
      val localConstructor: Constructor<NotificationSettingOptionIntent> = this.constructorRef ?:
          NotificationSettingOptionIntent::class.java.getDeclaredConstructor(Int::class.java,
          Int::class.java, NotificationEvent::class.java, Boolean::class.javaPrimitiveType,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Call the synthetic constructor; set bits in the mask mark parameters that keep their defaults
      localConstructor.newInstance(
          titleRes ?: throw Util.missingProperty("titleRes", "titleRes", reader),
          iconRes ?: throw Util.missingProperty("iconRes", "iconRes", reader),
          event ?: throw Util.missingProperty("event", "event", reader),
          isChecked,
          mask, /* DefaultConstructorMarker */ null)
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: NotificationSettingOptionIntent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("titleRes")
    intAdapter.toJson(writer, value_.titleRes)
    writer.name("iconRes")
    intAdapter.toJson(writer, value_.iconRes)
    writer.name("event")
    eventAdapter.toJson(writer, value_.event)
    writer.name("isChecked")
    checkedAdapter.toJson(writer, value_.isChecked)
    writer.endObject()
  }
}
