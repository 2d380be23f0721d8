/*
 * Reads and writes AddressTagBean, whose three list properties each default to an empty list.
 * fromJson records which keys it saw in a bit mask. When all three keys were present it calls the
 * normal constructor. Otherwise it calls the Kotlin-generated defaults constructor, found by
 * reflection, which fills the missing properties with their defaults. That reflective constructor
 * is looked up once and kept in constructorRef for later calls.
 */
package app.renratec.bind.module.address_manage.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressTagBeanJsonAdapter(moshi:Moshi) : JsonAdapter<AddressTagBean>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("address", "lately_address", "default_tags")
    /**
     * Each list adapter hands element decoding to the adapter that Moshi supplies for the element
     * type.
     */
    private val listOfAddressBeanAdapter: JsonAdapter<List<AddressBean>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AddressBean::class.java
            ), emptySet(), "addresses"
        )
    private val listOfLatelyAddressBeanAdapter: JsonAdapter<List<LatelyAddressBean>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                LatelyAddressBean::class.java
            ), emptySet(), "lately_address"
        )
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ), emptySet(), "default_tags"
        )

    override fun fromJson(reader: JsonReader): AddressTagBean {
        var addresses: List<AddressBean>? = null
        var lately_address: List<LatelyAddressBean>? = null
        var default_tags: List<String>? = null

        // All bits set means every parameter still uses its default. Each key that is read clears
        // its own bit: address 1, lately_address 2, default_tags 4.
        var mask = -1

        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    addresses = listOfAddressBeanAdapter.fromJson(reader)
                    if (addresses == null) {
                        // A key that is present with a JSON null throws instead of falling back to
                        // the empty-list default.
                        throw Util.unexpectedNull("addresses", "address", reader)
                    }
                    mask = mask and (1.inv())
                }
                1 -> {
                    lately_address = listOfLatelyAddressBeanAdapter.fromJson(reader)
                    if (lately_address == null) {
                        throw Util.unexpectedNull("lately_address", "lately_address", reader)
                    }
                    mask = mask and (2.inv())
                }
                2 -> {
                    default_tags = listOfStringAdapter.fromJson(reader)
                    if (default_tags == null) {
                        throw Util.unexpectedNull("default_tags", "default_tags", reader)
                    }
                    mask = mask and (4.inv())
                }
            }
        }
        reader.endObject()

        // Clearing bits 1, 2 and 4 from -1 gives -8, so this branch runs only when all three keys
        // were read.
        return if (mask == -8) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            AddressTagBean(
                addresses as List<AddressBean>,
                lately_address as List<LatelyAddressBean>,
                default_tags as List<String>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AddressTagBean> = this.constructorRef ?:
            AddressTagBean::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Set bits tell the constructor which parameters to default. Example: if only
            // "address" is present the mask is -2, so lately_address and default_tags become empty
            // lists. The trailing null fills the marker parameter.
            val `instance` = localConstructor.newInstance(
                addresses,
                lately_address,
                default_tags,
                mask,
                null)
            `instance`
        }
    }


    override fun toJson(writer: JsonWriter, value: AddressTagBean?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // All three keys are written every time, including empty lists.
        writer.beginObject()
        writer.name("address")
        listOfAddressBeanAdapter.toJson(writer, value.addresses)
        writer.name("lately_address")
        listOfLatelyAddressBeanAdapter.toJson(writer, value.lately_address)
        writer.name("default_tags")
        listOfStringAdapter.toJson(writer, value.default_tags)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AddressTagBean)"
    }
    @Volatile private var constructorRef: Constructor<AddressTagBean>? = null
}
