/*
 * Converts between JSON objects and AddressStreetAllListTagResp with Moshi. fromJson records in
 * mask0 which of the four keys (id, icon, name and selfAdd) appeared. id, icon and name accept
 * JSON null, while selfAdd is rejected if its value reads as null. With all four keys present it
 * calls the plain constructor; otherwise it calls the reflected default-argument constructor
 * cached in constructorRef. toJson writes all four keys in order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressStreetAllListTagRespJsonAdapter(moshi: Moshi) :
        JsonAdapter<AddressStreetAllListTagResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "icon", "name",
            "selfAdd")

    private val idAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "icon")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "selfAdd")

    @Volatile
    private var constructorRef: Constructor<AddressStreetAllListTagResp>? = null

    override fun fromJson(reader: JsonReader): AddressStreetAllListTagResp {
        // selfAdd starts as false, so the reflection path always receives a non-null Boolean even
        // when the key is absent. In that case the set bit 3 makes the constructor use the
        // declared default instead.
        var selfAdd: Boolean? = false
        reader.beginObject()
        // Bits 0 to 3 map to id, icon, name and selfAdd, in options order.
        var mask0 = -1
        var id: Long? = null
        var icon: String? = null
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    icon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    selfAdd = booleanAdapter.fromJson(reader)
                    // A null selfAdd fails immediately instead of leaving the bit set, so null
                    // never reaches either constructor.
                    if (selfAdd == null) {
                        throw Util.unexpectedNull("selfAdd",
                                "selfAdd", reader)
                    }
                    mask0 = mask0 and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // -0x10 means bits 0 to 3 are all cleared. Example: an object with only name and selfAdd
        // gives -1 & ~4 & ~8 = -13, so id and icon take their defaults through the reflected
        // constructor.
        if (mask0 == -0x10) {
            // This !! cannot fail: selfAdd starts as false, and key 3 only assigns a value after
            // the null check.
            return AddressStreetAllListTagResp(id, icon, name, selfAdd!!)
        }
        // Some properties were absent: use the synthetic defaults constructor with the presence mask.
        var constructor: Constructor<AddressStreetAllListTagResp>? =
                this.constructorRef
        if (constructor == null) {
            // The primitive boolean parameter matches the non-null selfAdd property; the Int mask
            // and the marker follow the four property types.
            constructor = AddressStreetAllListTagResp::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
        }
        val `instance` = constructor.newInstance(id, icon, name, selfAdd,
                mask0, null)
        return instance
    }

    override fun toJson(writer: JsonWriter, value_: AddressStreetAllListTagResp?) {
        // A null value is refused; wrap the adapter with nullSafe() to emit JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("selfAdd")
        booleanAdapter.toJson(writer, value_.selfAdd)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "AddressStreetAllListTagResp" + ')'
    }
}
