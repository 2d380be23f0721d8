/*
 * Maps SafeWatchResponse to and from a JSON object with five keys: a nested settings object, three
 * string URLs and a list of AddressTagSaveResponse. fromJson accepts the keys in any order and
 * hands each value to the adapter for its type. It skips unknown keys and builds the response
 * after endObject. toJson always emits the five keys in declaration order. The three URL fields
 * share one string adapter.
 */
package app.renratec.bind.repository.response

import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SafeWatchResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SafeWatchResponse>() {
    /**
     * Positions 0 to 4 here are the numbers matched in fromJson. For example, the key
     * appleWatchUrl yields 2 and fills appleWatchUrl.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("settings", "desktopWidgetUrl",
        "appleWatchUrl", "sideButtonUrl", "list")

    private val settingsAdapter: JsonAdapter<UserSafeWatchSettingsEntity?> =
            moshi.adapter(UserSafeWatchSettingsEntity::class.java, emptySet(), "settings")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "desktopWidgetUrl")

    /**
     * Types.newParameterizedType builds the type List<AddressTagSaveResponse>, so Moshi can look
     * up an adapter that knows the element type rather than one for a raw List.
     */
    private val listAdapter: JsonAdapter<List<AddressTagSaveResponse>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AddressTagSaveResponse::class.java),
            emptySet(), "list")

    public override fun fromJson(reader: JsonReader): SafeWatchResponse {
        var settings: UserSafeWatchSettingsEntity? = null
        var desktopWidgetUrl: String? = null
        var appleWatchUrl: String? = null
        var sideButtonUrl: String? = null
        var list: List<AddressTagSaveResponse>? = null
        reader.beginObject()
        // Fields the loop never sets stay null, which matches the defaults in SafeWatchResponse.
        // For {"list":[],"foo":1}, only list is set and foo is skipped.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> settings = this.settingsAdapter.fromJson(reader)
                1 -> desktopWidgetUrl = this.stringAdapter.fromJson(reader)
                2 -> appleWatchUrl = this.stringAdapter.fromJson(reader)
                3 -> sideButtonUrl = this.stringAdapter.fromJson(reader)
                4 -> list = this.listAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SafeWatchResponse(
            settings = settings,
            desktopWidgetUrl = desktopWidgetUrl,
            appleWatchUrl = appleWatchUrl,
            sideButtonUrl = sideButtonUrl,
            list = list,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SafeWatchResponse?) {
        if (value_ == null) {
            // A null response is rejected here. Callers that need JSON null must wrap this adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("settings")
        this.settingsAdapter.toJson(writer, value_.settings)
        writer.name("desktopWidgetUrl")
        this.stringAdapter.toJson(writer, value_.desktopWidgetUrl)
        writer.name("appleWatchUrl")
        this.stringAdapter.toJson(writer, value_.appleWatchUrl)
        writer.name("sideButtonUrl")
        this.stringAdapter.toJson(writer, value_.sideButtonUrl)
        writer.name("list")
        this.listAdapter.toJson(writer, value_.list)
        writer.endObject()
    }

    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SafeWatchResponse").append(')') }
}
