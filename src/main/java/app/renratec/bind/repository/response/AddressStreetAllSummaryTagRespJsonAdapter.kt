/*
 * Converts AddressStreetAllSummaryTagResp to and from JSON. Nullable adapters handle id, icon and
 * name, and a primitive adapter handles selfAdd. fromJson clears one mask bit for each key it
 * reads. With all four keys present it calls the primary constructor, and otherwise it calls the
 * cached defaults constructor. toJson passes every field to its adapter, nulls included.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressStreetAllSummaryTagRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressStreetAllSummaryTagResp>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "icon", "name", "selfAdd")

    /**
     * Requesting Long's boxed type means a JSON null is read as null instead of failing.
     */
    private val longOrNullAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringOrNullAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "icon")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "selfAdd")

    @Volatile
    private var constructorRef: Constructor<AddressStreetAllSummaryTagResp>? = null

    override fun fromJson(reader: JsonReader): AddressStreetAllSummaryTagResp {
        var id: Long? = null
        var icon: String? = null
        var name: String? = null
        // This starts as false rather than null because reflection cannot pass null into the
        // primitive boolean parameter when selfAdd is missing.
        var selfAdd: Boolean? = false
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Nullable fields accept a JSON null and still clear their bit, so an explicit
                // null reaches the constructor as a real value.
                0 -> { id = longOrNullAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { icon = stringOrNullAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { name = stringOrNullAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> {
                    selfAdd = booleanAdapter.fromJson(reader)
                    if (selfAdd == null) throw Util.unexpectedNull("selfAdd", "selfAdd", reader)
                    mask = mask and 8.inv()
                }
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // -16 means all four bits were cleared, so every key was present.
        if (mask == -16) {
            return AddressStreetAllSummaryTagResp(id, icon, name, selfAdd!!)
        }

        // The Boolean primitive type must match the data class's non-null selfAdd parameter
        // exactly, or the lookup finds no constructor.
        val ctor = constructorRef ?: AddressStreetAllSummaryTagResp::class.java
            .getDeclaredConstructor(
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // Example: if only selfAdd is present, the mask is -1 & ~8 = -9. Bits 1, 2 and 4 stay set,
        // so id, icon and name take their null defaults.
        return ctor.newInstance(id, icon, name, selfAdd, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AddressStreetAllSummaryTagResp?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // A null id, icon or name goes to the nullable adapters, and whether its key is written
        // then depends on the writer's serializeNulls setting.
        writer.name("id"); longOrNullAdapter.toJson(writer, value_.id)
        writer.name("icon"); stringOrNullAdapter.toJson(writer, value_.icon)
        writer.name("name"); stringOrNullAdapter.toJson(writer, value_.name)
        writer.name("selfAdd"); booleanAdapter.toJson(writer, value_.selfAdd)
        writer.endObject()
    }

    /**
     * A capacity of 52 is 21 for the prefix, 30 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(52) { append("GeneratedJsonAdapter(").append("AddressStreetAllSummaryTagResp").append(')') }
}
