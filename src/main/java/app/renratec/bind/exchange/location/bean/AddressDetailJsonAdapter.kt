/*
 * Converts AddressDetail to and from JSON for Moshi. Decoding walks the object once, matching each
 * key against a fixed option table, storing the value in a local and clearing that key's bit in a
 * mask. When all fifteen keys were seen, the primary constructor is called directly; otherwise a
 * reflectively found defaults constructor receives the mask, so absent parameters take their
 * declared defaults. Encoding writes all fifteen keys in a fixed order through the shared String
 * and Int adapters.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressDetail>() {
    /**
     * The position of each name here is the index selectName returns, and each when branch in
     * fromJson is keyed to that index, so reordering or inserting names without renumbering the
     * branches routes values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adcode", "city", "city_level",
        "country", "country_code", "country_code_iso", "country_code_iso2", "direction", "distance",
        "district", "province", "street", "street_number", "town", "town_code")

    /**
     * One nullable String adapter is shared by the thirteen String properties.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "adcode")

    /**
     * The boxed Int type (javaObjectType) lets a JSON null decode to a null Int; this adapter is
     * shared by cityLevel and countryCode.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "cityLevel")

    @Volatile
    private var constructorRef: Constructor<AddressDetail>? = null

    /**
     * 35 is the exact length of the result: 21 characters for the prefix, 13 for the type name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AddressDetail").append(')')
    }

    public override fun fromJson(reader: JsonReader): AddressDetail {
        // All bits start set (-1), and each key read clears its own bit, so a bit still set at the
        // end marks a property absent from the JSON.
        var _mask: Int = -1
        var adcode: String? = null
        var city: String? = null
        var cityLevel: Int? = null
        var country: String? = null
        var countryCode: Int? = null
        var countryCodeIso: String? = null
        var countryCodeIso2: String? = null
        var direction: String? = null
        var distance: String? = null
        var district: String? = null
        var province: String? = null
        var street: String? = null
        var streetNumber: String? = null
        var town: String? = null
        var townCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    adcode = stringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, and a repeated key overwrites
                    // the earlier value; either way the property counts as present.
                    _mask = _mask and 0x1.inv()
                }
                1 -> {
                    city = stringAdapter.fromJson(reader)
                    _mask = _mask and 0x2.inv()
                }
                2 -> {
                    cityLevel = intAdapter.fromJson(reader)
                    _mask = _mask and 0x4.inv()
                }
                3 -> {
                    country = stringAdapter.fromJson(reader)
                    _mask = _mask and 0x8.inv()
                }
                4 -> {
                    countryCode = intAdapter.fromJson(reader)
                    _mask = _mask and 0x10.inv()
                }
                5 -> {
                    countryCodeIso = stringAdapter.fromJson(reader)
                    _mask = _mask and 0x20.inv()
                }
                6 -> {
                    countryCodeIso2 = stringAdapter.fromJson(reader)
                    _mask = _mask and 0x40.inv()
                }
                7 -> {
                    direction = stringAdapter.fromJson(reader)
                    _mask = _mask and 0x80.inv()
                }
                8 -> {
                    distance = stringAdapter.fromJson(reader)
                    _mask = _mask and 0x100.inv()
                }
                9 -> {
                    district = stringAdapter.fromJson(reader)
                    _mask = _mask and 0x200.inv()
                }
                10 -> {
                    province = stringAdapter.fromJson(reader)
                    _mask = _mask and 0x400.inv()
                }
                11 -> {
                    street = stringAdapter.fromJson(reader)
                    _mask = _mask and 0x800.inv()
                }
                12 -> {
                    streetNumber = stringAdapter.fromJson(reader)
                    _mask = _mask and 0x1000.inv()
                }
                13 -> {
                    town = stringAdapter.fromJson(reader)
                    _mask = _mask and 0x2000.inv()
                }
                14 -> {
                    townCode = stringAdapter.fromJson(reader)
                    _mask = _mask and 0x4000.inv()
                }
            }
        }
        reader.endObject()
        // 0x7fff.inv() is -32768, meaning bits 0 to 14 are cleared, one per property. Example: a
        // payload with only city leaves the mask at -3, which fails this check and takes the
        // reflective path.
        if (_mask == 0x7fff.inv()) {
            return AddressDetail(
                adcode = adcode,
                city = city,
                cityLevel = cityLevel,
                country = country,
                countryCode = countryCode,
                countryCodeIso = countryCodeIso,
                countryCodeIso2 = countryCodeIso2,
                direction = direction,
                distance = distance,
                district = district,
                province = province,
                street = street,
                streetNumber = streetNumber,
                town = town,
                townCode = townCode
            )
        }
        // This is the parameter list of Kotlin's synthetic defaults constructor: the fifteen
        // property types, an int bit mask of parameters to default, and the marker type that keeps
        // its signature distinct.
        val localConstructor: Constructor<AddressDetail> = this.constructorRef ?: AddressDetail::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter; bits still set in _mask make Kotlin
        // substitute the declared default for each matching argument.
        return localConstructor.newInstance(adcode, city, cityLevel, country, countryCode, countryCodeIso,
            countryCodeIso2, direction, distance, district, province, street, streetNumber, town,
            townCode, _mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AddressDetail?) {
        // Only non-null values are accepted; nullable values must go through the nullSafe wrapper
        // named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are passed to the writer like any other value; whether their keys appear
        // in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("adcode")
        this.stringAdapter.toJson(writer, value_.adcode)
        writer.name("city")
        this.stringAdapter.toJson(writer, value_.city)
        writer.name("city_level")
        this.intAdapter.toJson(writer, value_.cityLevel)
        writer.name("country")
        this.stringAdapter.toJson(writer, value_.country)
        writer.name("country_code")
        this.intAdapter.toJson(writer, value_.countryCode)
        writer.name("country_code_iso")
        this.stringAdapter.toJson(writer, value_.countryCodeIso)
        writer.name("country_code_iso2")
        this.stringAdapter.toJson(writer, value_.countryCodeIso2)
        writer.name("direction")
        this.stringAdapter.toJson(writer, value_.direction)
        writer.name("distance")
        this.stringAdapter.toJson(writer, value_.distance)
        writer.name("district")
        this.stringAdapter.toJson(writer, value_.district)
        writer.name("province")
        this.stringAdapter.toJson(writer, value_.province)
        writer.name("street")
        this.stringAdapter.toJson(writer, value_.street)
        writer.name("street_number")
        this.stringAdapter.toJson(writer, value_.streetNumber)
        writer.name("town")
        this.stringAdapter.toJson(writer, value_.town)
        writer.name("town_code")
        this.stringAdapter.toJson(writer, value_.townCode)
        writer.endObject()
    }
}
