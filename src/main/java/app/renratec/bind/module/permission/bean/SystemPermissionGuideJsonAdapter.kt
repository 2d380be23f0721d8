/*
 * Maps SystemPermissionGuide to and from a JSON object with the keys targetType, startIndex and
 * list. Every value read is null-checked, so explicit JSON nulls throw, while absent keys are
 * tracked in a bitmask. A full object goes to the plain constructor; a partial one goes through
 * the reflective defaults constructor, which fills each missing field from the class defaults.
 */
package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SystemPermissionGuideJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SystemPermissionGuide>() {

    private val options: JsonReader.Options = JsonReader.Options.of("targetType", "startIndex", "list")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "targetType")

    /**
     * Int::class.java is the primitive int type, matching the non-null startIndex parameter.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "startIndex")

    private val listAdapter: JsonAdapter<List<PermissionInfoBean>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PermissionInfoBean::class.java),
            emptySet(),
            "list"
        )

    @Volatile
    private var constructorRef: Constructor<SystemPermissionGuide>? = null

    override fun fromJson(reader: JsonReader): SystemPermissionGuide {
        var targetType: String? = null
        // Starts at 0 rather than null because, when the key is absent, this value still reaches
        // the primitive int slot of the reflective constructor, and reflection cannot pass null to
        // a primitive; the set mask bit makes the constructor use its own default anyway.
        var startIndex: Int? = 0
        var list: List<PermissionInfoBean>? = null
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    targetType = stringAdapter.fromJson(reader)
                    if (targetType == null) {
                        throw Util.unexpectedNull("targetType", "targetType", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    // startIndex is a primitive int and must not be null
                    startIndex = intAdapter.fromJson(reader)
                    if (startIndex == null) {
                        throw Util.unexpectedNull("startIndex", "startIndex", reader)
                    }
                    mask = mask and 2.inv()
                }
                2 -> {
                    list = listAdapter.fromJson(reader)
                    if (list == null) {
                        throw Util.unexpectedNull("list", "list", reader)
                    }
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // For {"list":[]} the mask is -1 with bit 4 cleared, that is -5, so this branch is skipped
        // and the defaults give targetType "list" and startIndex 0.
        if (mask == -8) {
            return SystemPermissionGuide(targetType!!, startIndex!!, list!!)

        } else {
            val localConstructor: Constructor<SystemPermissionGuide>? = constructorRef
            // The parameters are the three fields, the int mask and the marker; the lookup is
            // cached in constructorRef for later calls.
            val constructor = localConstructor ?: SystemPermissionGuide::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }

            return constructor.newInstance(
                targetType,
                startIndex,
                list,
                mask,
                null
            )
        }
    }

    /**
     * Rejects a null guide and writes the three keys in declaration order.
     */
    override fun toJson(writer: JsonWriter, guide: SystemPermissionGuide?) {

        if (guide == null)
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )

        writer.beginObject()
        writer.name("targetType")
        stringAdapter.toJson(writer, guide.targetType)
        writer.name("startIndex")
        intAdapter.toJson(writer, guide.startIndex)
        writer.name("list")
        listAdapter.toJson(writer, guide.list)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(43).append("GeneratedJsonAdapter(").append("SystemPermissionGuide")
            .append(')').toString()
    }
}
