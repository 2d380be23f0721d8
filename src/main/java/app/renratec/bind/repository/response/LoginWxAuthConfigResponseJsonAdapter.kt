/*
 * Maps LoginWxAuthConfigResponse to and from JSON with two strings and one Int. fromJson reads
 * names through the options table, stores each value, and clears a bit per field seen. When all
 * three were present it calls the constructor directly. Otherwise it hands the leftover bits to a
 * reflectively found defaults constructor, which is cached after first use. toJson writes
 * originId, path and programType in that order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Auto-generated adapter by Moshi codegen template
 */
@Suppress(
    "UNCHECKED_CAST", "DEPRECATION", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "REDUNDANT_PROJECTION", "RedundantVisibilityModifier", "unused"
)
class LoginWxAuthConfigResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<LoginWxAuthConfigResponse>() {

    /**
     * Indices 0, 1 and 2 here are the cases handled in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("originId", "path",
        "programType")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "originId")

    /**
     * Boxed Int, so a JSON null for programType yields null rather than an error.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "programType")

    @Volatile
    private var cachedConstructor:
            java.lang.reflect.Constructor<LoginWxAuthConfigResponse>? = null

    override fun fromJson(reader: JsonReader): LoginWxAuthConfigResponse {
        var originId: String? = null
        var path: String? = null
        var programType: Int? = null
        // Three low bits are in use: 0x1 originId, 0x2 path, 0x4 programType. A set bit after the
        // loop means the name never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    originId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1).inv()
                    }
                1 -> {
                    path = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2).inv()
                    }
                2 -> {
                    programType = integerAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4).inv()
                    }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0x1, 0x2 and 0x4 cleared. If only programType arrives, the mask is -1
        // and ~0x4 = -5, and the defaults constructor fills originId and path with null.
        if (mask0 == -8) {
            return LoginWxAuthConfigResponse(
                originId = originId,
                path = path,
                programType = programType
            )
        } else {
            // The signature is two Strings, a boxed Integer, the int mask and the marker. Passing
            // the wrong types here makes the lookup fail at runtime.
            val localVariableConstructor = this.cachedConstructor
                ?: LoginWxAuthConfigResponse::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                        
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.cachedConstructor = it }
            return localVariableConstructor.newInstance(originId,
                    path, programType, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: LoginWxAuthConfigResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all three names. Nulls follow the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("originId")
        stringAdapter.toJson(writer, value.originId)
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.name("programType")
        integerAdapter.toJson(writer, value.programType)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "LoginWxAuthConfigResponse" + ')'
    }
}
