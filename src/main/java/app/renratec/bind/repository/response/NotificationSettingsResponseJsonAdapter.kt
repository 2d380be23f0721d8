/*
 * Converts NotificationSettingsResponse to and from a JSON object with two String keys that share
 * one adapter. fromJson clears a mask bit for each key it reads and skips any other key. After the
 * object closes, a mask showing both keys goes to the primary constructor and any other mask goes
 * to the cached reflective defaults constructor. toJson writes both keys in options order and
 * rejects a null value.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationSettingsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationSettingsResponse>() {
    /**
     * Index 0 and bit 0 belong to iosVibrationGuideUrl, index 1 and bit 1 to
     * iosVoiceBroadcastGuideUrl.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "iosVibrationGuideUrl",
        "iosVoiceBroadcastGuideUrl",
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "iosVibrationGuideUrl",
    )

    @Volatile
    private var constructorRef: Constructor<NotificationSettingsResponse>? = null

    override fun fromJson(reader: JsonReader): NotificationSettingsResponse {
        var iosVibrationGuideUrl: String? = null
        var iosVoiceBroadcastGuideUrl: String? = null
        // Both low bits start set; a bit still set after the loop marks a key the JSON lacked.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    iosVibrationGuideUrl = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    iosVoiceBroadcastGuideUrl = stringAdapter.fromJson(reader)
                    mask = mask and 1.shl(1).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, so it matches only when both keys were read.
        if (mask == 0xFFFFFFFC.toInt()) {
            return NotificationSettingsResponse(
                iosVibrationGuideUrl = iosVibrationGuideUrl,
                iosVoiceBroadcastGuideUrl = iosVoiceBroadcastGuideUrl,
            )
        }

        // Some properties were missing: the defaults constructor fills them in from the mask
        val constructor = constructorRef ?: NotificationSettingsResponse::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // JSON with only iosVibrationGuideUrl leaves mask 0xFFFFFFFE, so bit 1 makes
        // iosVoiceBroadcastGuideUrl take its declared null default.
        return constructor.newInstance(
            iosVibrationGuideUrl,
            iosVoiceBroadcastGuideUrl,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: NotificationSettingsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iosVibrationGuideUrl")
        stringAdapter.toJson(writer, value.iosVibrationGuideUrl)
        writer.name("iosVoiceBroadcastGuideUrl")
        stringAdapter.toJson(writer, value.iosVoiceBroadcastGuideUrl)
        writer.endObject()
    }

    /**
     * Capacity 50 is 21 characters of prefix, 28 of the type name and the closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(")
        append("NotificationSettingsResponse")
        append(')')
    }
}
