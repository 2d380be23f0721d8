/*
 * Converts VipBean to and from JSON while keeping the data class's default values for keys the
 * JSON omits. fromJson records in a bit mask which of the eleven keys it saw. It builds the bean
 * through the primary constructor when all were present. Otherwise it calls the constructor Kotlin
 * provides for default arguments, looked up by reflection once and cached in constructorRef.
 * toJson writes every field under its JSON name with the same delegates.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VipBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VipBean>() {
    /**
     * Key order fixes the selectName indexes, which must match both the when branches and the mask
     * bit each branch clears: key i clears bit 1 shl i.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "normalVip", "permanentExpire", "normalVipExpire", "noAdsVip", "noAdsVipExpire",
        "coupleNoAdsVip", "coupleNoAdsVipExpire", "vipType", "vipTitle", "canRefund",
        "refundText",
    )

    /**
     * Delegates are shared by type: booleanAdapter handles four fields, longAdapter three,
     * stringAdapter three and integerAdapter one.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "vip")
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "vipExpireTs")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "vipType")
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "canRefund")

    /**
     * Filled on first use and volatile, so a write by one thread is seen by others; if two threads
     * race, each looks up an equivalent constructor and the later write just replaces it.
     */
    @Volatile
    private var constructorRef: Constructor<VipBean>? = null

    override fun fromJson(reader: JsonReader): VipBean {
        var vip: Boolean? = null
        var permanentExpire: Boolean? = null
        var vipExpireTs: Long? = null
        var adsVip: Boolean? = null
        var adsVipExpireTs: Long? = null
        var coupleAdsVip: Boolean? = null
        var coupleAdsVipExpireTs: Long? = null
        var vipType: String? = null
        var vipTitle: String? = null
        var canRefund: Int? = null
        var refundText: String? = null

        reader.beginObject()
        // A cleared bit marks a field that was present in the JSON
        var mask = -1
        // An explicit JSON null still clears its bit, so that field becomes null rather than its
        // default; a repeated key clears the same bit again and the later value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    vip = booleanAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    permanentExpire = booleanAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    vipExpireTs = longAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    adsVip = booleanAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    adsVipExpireTs = longAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    coupleAdsVip = booleanAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    coupleAdsVipExpireTs = longAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    vipType = stringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    vipTitle = stringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    canRefund = integerAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    refundText = stringAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                -1 -> {
                    // Unknown keys leave the mask untouched.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFF800 is -1 with bits 0 to 10 cleared, meaning all eleven keys were seen, so the
        // plain constructor needs no defaults.
        if (mask == 0xFFFFF800.toInt()) {
            return VipBean(
                vip = vip,
                permanentExpire = permanentExpire,
                vipExpireTs = vipExpireTs,
                adsVip = adsVip,
                adsVipExpireTs = adsVipExpireTs,
                coupleAdsVip = coupleAdsVip,
                coupleAdsVipExpireTs = coupleAdsVipExpireTs,
                vipType = vipType,
                vipTitle = vipTitle,
                canRefund = canRefund,
                refundText = refundText,
            )
        }

        // Example: for {"normalVip":true,"vipType":"a"} bits 0 and 7 are cleared, giving
        // 0xFFFFFF7E; the match above fails and this path runs.
        var constructor = constructorRef
        if (constructor == null) {
            // The parameter types are the eleven property types followed by an Int mask and the
            // marker type, the shape of Kotlin's default-arguments constructor; they must track
            // the properties exactly or the lookup throws NoSuchMethodException.
            constructor = VipBean::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Long::class.javaObjectType,
                Boolean::class.javaObjectType,
                Long::class.javaObjectType,
                Boolean::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        }
        // Each set bit in mask makes the constructor use the default for that position, so in the
        // example above permanentExpire becomes false and vipExpireTs 0; the trailing null fills
        // the marker slot.
        return constructor.newInstance(
            vip,
            permanentExpire,
            vipExpireTs,
            adsVip,
            adsVipExpireTs,
            coupleAdsVip,
            coupleAdsVipExpireTs,
            vipType,
            vipTitle,
            canRefund,
            refundText,
            mask,
            null,
        )
    }

    /**
     * Writes in options order, mapping property names back to JSON names, so vip is written as
     * normalVip.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: VipBean?,
    ) {
        // The check runs before beginObject, so a null bean fails before any output.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("normalVip")
        booleanAdapter.toJson(writer, value_.vip)
        writer.name("permanentExpire")
        booleanAdapter.toJson(writer, value_.permanentExpire)
        writer.name("normalVipExpire")
        longAdapter.toJson(writer, value_.vipExpireTs)
        writer.name("noAdsVip")
        booleanAdapter.toJson(writer, value_.adsVip)
        writer.name("noAdsVipExpire")
        longAdapter.toJson(writer, value_.adsVipExpireTs)
        writer.name("coupleNoAdsVip")
        booleanAdapter.toJson(writer, value_.coupleAdsVip)
        writer.name("coupleNoAdsVipExpire")
        longAdapter.toJson(writer, value_.coupleAdsVipExpireTs)
        writer.name("vipType")
        stringAdapter.toJson(writer, value_.vipType)
        writer.name("vipTitle")
        stringAdapter.toJson(writer, value_.vipTitle)
        writer.name("canRefund")
        integerAdapter.toJson(writer, value_.canRefund)
        writer.name("refundText")
        stringAdapter.toJson(writer, value_.refundText)
        writer.endObject()
    }

    /**
     * 29 is the exact label length: 21 for the prefix, 7 for VipBean and 1 for the parenthesis.
     */
    override fun toString(): String =
        StringBuilder(29)
            .append("GeneratedJsonAdapter(")
            .append("VipBean")
            .append(')')
            .toString()
}
