/*
 * Converts LaunchStartupResponse to and from JSON. fromJson matches each key to its options index
 * and skips unknown keys. token and signKey are read through one string adapter, and the four
 * backup domain objects through one nested adapter. The constructor is then called with whatever
 * was found, and null for the rest. toJson emits the six names in the same order through the same
 * two adapters.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LaunchStartupResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LaunchStartupResponse>() {
    /**
     * Index positions drive the when in fromJson: token is 0, signKey 1, and the four backup
     * domains 2 to 5.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "token",
            "signKey",
            "backupDomain",
            "backupStaticDomain",
            "backupUserStaticDomain",
            "backupChatStaticDomain",
        )

    /**
     * Shared by token and signKey; the "token" argument only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "token")

    /**
     * One adapter serves all four backup domain fields, so any change to how
     * LaunchStartupDomainResponse is parsed affects all of them alike.
     */
    private val domainAdapter: JsonAdapter<LaunchStartupDomainResponse?> =
        moshi.adapter(LaunchStartupDomainResponse::class.java, emptySet(), "backupDomain")

    override fun fromJson(reader: JsonReader): LaunchStartupResponse {
        reader.beginObject()
        var token: String? = null
        var signKey: String? = null
        var backupDomain: LaunchStartupDomainResponse? = null
        var backupStaticDomain: LaunchStartupDomainResponse? = null
        var backupUserStaticDomain: LaunchStartupDomainResponse? = null
        var backupChatStaticDomain: LaunchStartupDomainResponse? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // As in the other adapters, the unknown name is skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> token = stringAdapter.fromJson(reader)
                1 -> signKey = stringAdapter.fromJson(reader)
                2 -> backupDomain = domainAdapter.fromJson(reader)
                3 -> backupStaticDomain = domainAdapter.fromJson(reader)
                4 -> backupUserStaticDomain = domainAdapter.fromJson(reader)
                5 -> backupChatStaticDomain = domainAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Absent keys were never assigned, so they arrive here as null; no field has a default to
        // apply.
        return LaunchStartupResponse(
            token,
            signKey,
            backupDomain,
            backupStaticDomain,
            backupUserStaticDomain,
            backupChatStaticDomain,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        response: LaunchStartupResponse?,
    ) {
        // A null response throws instead of being written as JSON null.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, response.token)
        writer.name("signKey")
        stringAdapter.toJson(writer, response.signKey)
        writer.name("backupDomain")
        domainAdapter.toJson(writer, response.backupDomain)
        writer.name("backupStaticDomain")
        domainAdapter.toJson(writer, response.backupStaticDomain)
        writer.name("backupUserStaticDomain")
        domainAdapter.toJson(writer, response.backupUserStaticDomain)
        writer.name("backupChatStaticDomain")
        domainAdapter.toJson(writer, response.backupChatStaticDomain)
        writer.endObject()
    }

    /**
     * The capacity is only a size hint for the adapter's descriptive name.
     */
    override fun toString(): String = buildString(34 + 9) {
        append("GeneratedJsonAdapter(").append("LaunchStartupResponse").append(')')
    }
}
