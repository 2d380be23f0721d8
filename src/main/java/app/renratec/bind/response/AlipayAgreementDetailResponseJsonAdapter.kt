/*
 * Converts AlipayAgreementDetailResponse to and from a JSON object for Moshi. fromJson looks up
 * each key in options and decodes its value with the shared string, integer or vip adapter. It
 * also clears one mask bit for every key it sees. If all five keys appeared, it calls the plain
 * constructor. Otherwise it calls Kotlin's default-argument constructor, found once by reflection
 * and cached in constructorRef, so missing fields take their declared defaults. toJson writes all
 * five names in one fixed order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlipayAgreementDetailResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlipayAgreementDetailResponse>() {
    /**
     * The position of each name here is the index that selectName returns: state is 0 and toast is
     * 4. The when branches in fromJson rely on this order, so reordering the names would put
     * values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("state", "effectiveDuration",
            "effectiveDurationUnit", "vip", "toast")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "state")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "effectiveDuration")

    private val vipAdapter: JsonAdapter<PaymentCallbackVipInfoBean?> =
            moshi.adapter(PaymentCallbackVipInfoBean::class.java, emptySet(), "vip")

    /**
     * Filled on the first object that lacks some key. Concurrent first calls may each look the
     * constructor up, and the last one stored is reused.
     */
    @Volatile
    private var constructorRef: Constructor<AlipayAgreementDetailResponse>? = null

    override fun fromJson(reader: JsonReader): AlipayAgreementDetailResponse {
        var state: String? = null
        var effectiveDuration: Int? = null
        var effectiveDurationUnit: String? = null
        var vip: PaymentCallbackVipInfoBean? = null
        var toast: String? = null
        // A set bit n means field n was absent and should take its default; the mask starts with
        // every bit set.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    state = stringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the field ends up null rather
                    // than its default. A repeated key overwrites the earlier value.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    effectiveDuration = integerAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    effectiveDurationUnit = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    vip = vipAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    toast = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                -1 -> {
                    // Keys outside options are consumed, name and value together, and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This matches only when bits 0 to 4 are all cleared, meaning every field came from the
        // JSON. With only state present the mask is 0xfffffffe, so this test fails and the other
        // branch runs.
        if (mask == 0xffffffe0.toInt()) {
            return AlipayAgreementDetailResponse(
                state = state,
                effectiveDuration = effectiveDuration,
                effectiveDurationUnit = effectiveDurationUnit,
                vip = vip,
                toast = toast
            )
        } else {
            val localConstructor: Constructor<AlipayAgreementDetailResponse> =
                this.constructorRef ?: AlipayAgreementDetailResponse::class.java.getDeclaredConstructor(
                        String::class.java, Int::class.javaObjectType, String::class.java,
                        PaymentCallbackVipInfoBean::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the synthetic constructor which arguments to replace with defaults;
            // the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                state,
                effectiveDuration,
                effectiveDurationUnit,
                vip,
                toast,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AlipayAgreementDetailResponse?) {
        // Null objects are refused here; callers must wrap the adapter with nullSafe() to write
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("effectiveDuration")
        integerAdapter.toJson(writer, value.effectiveDuration)
        writer.name("effectiveDurationUnit")
        stringAdapter.toJson(writer, value.effectiveDurationUnit)
        writer.name("vip")
        vipAdapter.toJson(writer, value.vip)
        writer.name("toast")
        stringAdapter.toJson(writer, value.toast)
        writer.endObject()
    }

    /**
     * Capacity 51 is exactly the length of "GeneratedJsonAdapter(AlipayAgreementDetailResponse)".
     */
    override fun toString(): String =
            buildString(51) {
                append("GeneratedJsonAdapter(").append("AlipayAgreementDetailResponse").append(')') }
}
