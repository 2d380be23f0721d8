/*
 * Converts HttpHostLocalEntity to and from a JSON object holding a base URL string and four
 * LaunchStartupDomainResponse values. fromJson walks the object's keys, stores each matched value,
 * and clears that key's bit in a mask. When all five keys were seen, it calls the primary
 * constructor; otherwise it passes the mask to Kotlin's synthetic defaults constructor, found once
 * by reflection and kept in constructorRef. toJson emits the five keys in the same order as the
 * options list.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.repository.response.LaunchStartupDomainResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class HttpHostLocalEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HttpHostLocalEntity>() {
    /**
     * The position of each name here is its branch number in fromJson and its mask bit, from 0 for
     * currentBaseUrl to 4 for backupChatStaticDomain. Reordering them requires changing both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "currentBaseUrl",
            "backupDomain",
            "backupStaticDomain",
            "backupUserStaticDomain",
            "backupChatStaticDomain",
        )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "currentBaseUrl")

    /**
     * This single adapter decodes and encodes all four backup domain fields. The "backupDomain"
     * argument only labels the field.
     */
    private val launchStartupDomainResponseAdapter: JsonAdapter<LaunchStartupDomainResponse?> =
        moshi.adapter(LaunchStartupDomainResponse::class.java, emptySet(), "backupDomain")

    /**
     * This cache avoids repeating the reflective lookup on every partial object. It is volatile so
     * other threads see a stored value, and a duplicate lookup from racing first calls yields a
     * usable constructor either way.
     */
    @Volatile
    private var constructorRef: Constructor<HttpHostLocalEntity>? = null

    override fun fromJson(reader: JsonReader): HttpHostLocalEntity {
        var currentBaseUrl: String? = null
        var backupDomain: LaunchStartupDomainResponse? = null
        var backupStaticDomain: LaunchStartupDomainResponse? = null
        var backupUserStaticDomain: LaunchStartupDomainResponse? = null
        var backupChatStaticDomain: LaunchStartupDomainResponse? = null

        // Starts at -1 with all bits set. The masks -2, -3, -5, -9 and -17 each clear exactly one
        // of bits 0 to 4.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name is not consumed by selectName, so it is skipped here
                    // together with its value, and unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    currentBaseUrl = stringAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    backupDomain = launchStartupDomainResponseAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    backupStaticDomain = launchStartupDomainResponseAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    backupUserStaticDomain = launchStartupDomainResponseAdapter.fromJson(reader)
                    mask = mask and -9
                }
                4 -> {
                    backupChatStaticDomain = launchStartupDomainResponseAdapter.fromJson(reader)
                    mask = mask and -17
                }
            }
        }
        reader.endObject()

        // Clearing bits 0 to 4 of -1 gives -32, so reaching this value means all five keys were
        // present.
        if (mask == -32) {
            return HttpHostLocalEntity(
                currentBaseUrl = currentBaseUrl,
                backupDomain = backupDomain,
                backupStaticDomain = backupStaticDomain,
                backupUserStaticDomain = backupUserStaticDomain,
                backupChatStaticDomain = backupChatStaticDomain,
            )
        }

        // For example, JSON holding only currentBaseUrl and backupDomain gives a mask of -4, with
        // bits 2, 3 and 4 still set. The synthetic constructor then uses the defaults for the
        // three static domain fields.
        var ctor = constructorRef
        if (ctor == null) {
            ctor =
                HttpHostLocalEntity::class.java.getDeclaredConstructor(
                    String::class.java,
                    LaunchStartupDomainResponse::class.java,
                    LaunchStartupDomainResponse::class.java,
                    LaunchStartupDomainResponse::class.java,
                    LaunchStartupDomainResponse::class.java,
                    Int::class.javaPrimitiveType,
                    kotlin.jvm.internal.DefaultConstructorMarker::class.java,
                )
            constructorRef = ctor
        }

        // The arguments follow the parameter types passed to getDeclaredConstructor: the five
        // fields, then the int mask, then null for the marker.
        return ctor.newInstance(
            currentBaseUrl,
            backupDomain,
            backupStaticDomain,
            backupUserStaticDomain,
            backupChatStaticDomain,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: HttpHostLocalEntity?,
    ) {
        // A null entity is not written. A nullSafe() wrapper is needed for nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every call writes all five keys, in the fixed order of the options list.
        writer.beginObject()
        writer.name("currentBaseUrl")
        stringAdapter.toJson(writer, value.currentBaseUrl)
        writer.name("backupDomain")
        launchStartupDomainResponseAdapter.toJson(writer, value.backupDomain)
        writer.name("backupStaticDomain")
        launchStartupDomainResponseAdapter.toJson(writer, value.backupStaticDomain)
        writer.name("backupUserStaticDomain")
        launchStartupDomainResponseAdapter.toJson(writer, value.backupUserStaticDomain)
        writer.name("backupChatStaticDomain")
        launchStartupDomainResponseAdapter.toJson(writer, value.backupChatStaticDomain)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("HttpHostLocalEntity").append(')')
        }
}
