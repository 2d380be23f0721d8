/*
 * Converts UserInfoBeanQueryConfig to and from a JSON object with integer fields "mode" and "api"
 * through Moshi. Reading matches each name against the options table, skips unknown names, and
 * tracks which fields appeared in a bitmask. It then calls the plain constructor or a reflectively
 * found defaults constructor, so absent fields keep their declared defaults. Writing always emits
 * both fields, mode first.
 */
package app.renratec.bind.util.account.bean

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class UserInfoBeanQueryConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserInfoBeanQueryConfig>() {
    /**
     * Index order must match the when branches in fromJson: 0 is mode, 1 is api.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mode", "api")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "mode")

    /**
     * Looked up once and cached; Volatile publishes the cached reference across threads, and a
     * race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UserInfoBeanQueryConfig>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("UserInfoBeanQueryConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): UserInfoBeanQueryConfig {
        var mode: Int? = 0
        var api: Int? = 0
        // All bits start set; reading mode clears bit 0 and reading api clears bit 1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    mode = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mode", "mode", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    api = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("api", "api", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // With both fields read, -1 loses bits 0 and 1 and becomes 0xfffffffc; with only mode
        // present it stays 0xfffffffd and takes the reflective path.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return UserInfoBeanQueryConfig(
                mode = mode!!,
                api = api!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RestrictedApi")
            val localConstructor: Constructor<UserInfoBeanQueryConfig> = this.constructorRef ?:
            UserInfoBeanQueryConfig::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Bits still set in mask0 mark which arguments the constructor replaces with defaults,
            // so the placeholder 0 values for absent fields are ignored.
            return localConstructor.newInstance(
                mode,
                api,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: UserInfoBeanQueryConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mode")
        intAdapter.toJson(writer, value.mode)
        writer.name("api")
        intAdapter.toJson(writer, value.api)
        writer.endObject()
    }
}
