/*
 * Converts a reverse-geocoding result object to and from JSON with Moshi, handing each of its
 * twelve properties to a sub-adapter taken from the Moshi instance at construction time. fromJson
 * reads keys in any order and records which ones appeared in a bitmask. It then picks between the
 * plain constructor and the Kotlin default-arguments constructor, so absent keys keep the class's
 * declared defaults. toJson writes the same twelve keys in a fixed order. The options table, the
 * when branches in fromJson and the mask bits all share one index order, so adding or reordering a
 * key means changing all three together.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaiduGeoReverseGeoResultBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BaiduGeoReverseGeoResultBean>() {
    /**
     * JSON key names in the order selectName reports them: index 0 is "addressComponent" and index
     * 11 is "sematic_description", and each index also picks the mask bit 1 shl index. Some keys
     * differ from their property names; for example "addressComponent" fills addressDetail and
     * "business_info" fills businessInfo.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("addressComponent",
        "business", "business_info", "cityCode", "edz", "formatted_address",
        "formatted_address_poi", "location", "poiRegions", "pois", "roads", "sematic_description")

    private val addressDetailAdapter: JsonAdapter<AddressDetail> = moshi.adapter(AddressDetail::class.java,
        emptySet(), "addressDetail")

    /**
     * Shared by all four string properties: business, formatted_address, formatted_address_poi and
     * sematic_description.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "business")

    private val businessInfoListAdapter: JsonAdapter<List<BusinessInfo>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BusinessInfo::class.java),
        emptySet(), "businessInfo")

    private val cityCodeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "cityCode")

    private val edzAdapter: JsonAdapter<Edz> =
        moshi.adapter(Edz::class.java, emptySet(), "edz")

    private val locationAdapter: JsonAdapter<LocationX> = moshi.adapter(LocationX::class.java,
        emptySet(), "location")

    /**
     * Elements of poiRegions are read as untyped values, so JSON objects and arrays arrive as
     * whatever Moshi's standard adapter for Any produces, such as maps and lists.
     */
    private val poiRegionsAdapter: JsonAdapter<List<Any?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(),
        "poiRegions")

    private val poisAdapter: JsonAdapter<List<Poi>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Poi::class.java), emptySet(),
        "pois")

    private val roadsAdapter: JsonAdapter<List<Road>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Road::class.java), emptySet(),
        "roads")

    @Volatile
    private var constructorRef: Constructor<BaiduGeoReverseGeoResultBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "BaiduGeoReverseGeoResultBean" +
            ")"

    override fun fromJson(reader: JsonReader): BaiduGeoReverseGeoResultBean {
        // Each slot starts null and stays null if its key is absent; the mask, not this null,
        // decides whether the class default is used.
        var addressDetail: AddressDetail? = null
        var business: String? = null
        var businessInfo: List<BusinessInfo>? = null
        var cityCode: Int? = null
        var edz: Edz? = null
        var formattedAddress: String? = null
        var formattedAddressPoi: String? = null
        var location: LocationX? = null
        var poiRegions: List<Any?>? = null
        var pois: List<Poi>? = null
        var roads: List<Road>? = null
        var sematicDescription: String? = null
        // Starts with all bits set; reading key i clears bit i, so a set bit among the low twelve
        // marks a key the JSON did not contain. A key present with a JSON null still clears its
        // bit and passes null through.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    addressDetail = addressDetailAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000001).inv()
                }
                1 -> {
                    business = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000002).inv()
                }
                2 -> {
                    businessInfo = businessInfoListAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000004).inv()
                }
                3 -> {
                    cityCode = cityCodeAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000008).inv()
                }
                4 -> {
                    edz = edzAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000010).inv()
                }
                5 -> {
                    formattedAddress = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000020).inv()
                }
                6 -> {
                    formattedAddressPoi = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000040).inv()
                }
                7 -> {
                    location = locationAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000080).inv()
                }
                8 -> {
                    poiRegions = poiRegionsAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000100).inv()
                }
                9 -> {
                    pois = poisAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000200).inv()
                }
                10 -> {
                    roads = roadsAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000400).inv()
                }
                11 -> {
                    sematicDescription = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000800).inv()
                }
            }
        }
        reader.endObject()
        // Clearing all twelve low bits from -1 leaves 0xfffff000, so this branch runs only when
        // every key appeared. Example: JSON with only "addressComponent" and "pois" leaves mask0 =
        // 0xfffffdfe, with bits 1 to 8, 10 and 11 still set, and the else branch runs.
        return if (mask0 == (0xfffff000).toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            BaiduGeoReverseGeoResultBean(
                addressDetail = addressDetail,
                business = business,
                businessInfo = businessInfo,
                cityCode = cityCode,
                edz = edz,
                formattedAddress = formattedAddress,
                formattedAddressPoi = formattedAddressPoi,
                location = location,
                poiRegions = poiRegions,
                pois = pois,
                roads = roads,
                sematicDescription = sematicDescription
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BaiduGeoReverseGeoResultBean> =
                this.constructorRef ?:
                BaiduGeoReverseGeoResultBean::class.java.getDeclaredConstructor(AddressDetail::class.java, String::class.java,
                        List::class.java, Int::class.javaObjectType, Edz::class.java, String::class.java, String::class.java,
                        LocationX::class.java, List::class.java, List::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The arguments match the lookup above: the twelve values, then mask0, whose set bits
            // make Kotlin use that parameter's declared default and ignore the null passed, then
            // null for the marker argument.
            localConstructor.newInstance(
                addressDetail, business, businessInfo, cityCode, edz,
                formattedAddress, formattedAddressPoi, location, poiRegions, pois,
                roads, sematicDescription, mask0, null)
        }
    }

    /**
     * Writes all twelve keys in options order, each through the same sub-adapter fromJson uses.
     * Whether a key with a null value appears in the output depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: BaiduGeoReverseGeoResultBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("addressComponent")
        addressDetailAdapter.toJson(writer, value_.addressDetail)
        writer.name("business")
        stringAdapter.toJson(writer, value_.business)
        writer.name("business_info")
        businessInfoListAdapter.toJson(writer, value_.businessInfo)
        writer.name("cityCode")
        cityCodeAdapter.toJson(writer, value_.cityCode)
        writer.name("edz")
        edzAdapter.toJson(writer, value_.edz)
        writer.name("formatted_address")
        stringAdapter.toJson(writer, value_.formattedAddress)
        writer.name("formatted_address_poi")
        stringAdapter.toJson(writer, value_.formattedAddressPoi)
        writer.name("location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("poiRegions")
        poiRegionsAdapter.toJson(writer, value_.poiRegions)
        writer.name("pois")
        poisAdapter.toJson(writer, value_.pois)
        writer.name("roads")
        roadsAdapter.toJson(writer, value_.roads)
        writer.name("sematic_description")
        stringAdapter.toJson(writer, value_.sematicDescription)
        writer.endObject()
    }
}
