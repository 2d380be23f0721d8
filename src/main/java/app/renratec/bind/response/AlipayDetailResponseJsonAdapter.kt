/*
 * Moshi adapter for AlipayDetailResponse, with the same five keys and rules as the agreement
 * detail adapter. fromJson reads keys in any order and decodes each value with a string, integer
 * or vip adapter. It records which keys were present by clearing bits in a mask. A full set goes
 * to the primary constructor. A partial set goes to the reflected default-argument constructor,
 * cached in constructorRef, so missing fields get defaults such as "" or 0. toJson emits state,
 * effectiveDuration, effectiveDurationUnit, vip and toast in that order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlipayDetailResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlipayDetailResponse>() {
    /**
     * Index order is the contract with the when in fromJson: state 0, effectiveDuration 1,
     * effectiveDurationUnit 2, vip 3, toast 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("state", "effectiveDuration",
            "effectiveDurationUnit", "vip", "toast")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "state")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "effectiveDuration")

    private val vipAdapter: JsonAdapter<PaymentCallbackVipInfoBean?> =
            moshi.adapter(PaymentCallbackVipInfoBean::class.java, emptySet(), "vip")

    @Volatile
    private var constructorRef: Constructor<AlipayDetailResponse>? = null

    override fun fromJson(reader: JsonReader): AlipayDetailResponse {
        var state: String? = null
        var effectiveDuration: Int? = null
        var effectiveDurationUnit: String? = null
        var vip: PaymentCallbackVipInfoBean? = null
        var toast: String? = null
        // Starts all ones; each key read clears its bit, and bits still set mark fields left to
        // their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    state = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // Because the boxed Int adapter is used, an explicit null becomes a null field
                    // rather than the default 0.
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
                    // Unrecognised keys are skipped whole, so extra server fields do not fail the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with bits 0 to 4 cleared. Example: JSON with all keys except toast
        // leaves bit 4 set (mask 0xfffffff0), so toast gets its default "".
        if (mask == 0xffffffe0.toInt()) {
            return AlipayDetailResponse(
                state = state,
                effectiveDuration = effectiveDuration,
                effectiveDurationUnit = effectiveDurationUnit,
                vip = vip,
                toast = toast
            )
        } else {
            val localConstructor: Constructor<AlipayDetailResponse> =
                this.constructorRef ?: AlipayDetailResponse::class.java.getDeclaredConstructor(
                        String::class.java, Int::class.javaObjectType, String::class.java,
                        PaymentCallbackVipInfoBean::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask goes in as the trailing Int so the constructor substitutes defaults for
            // still-set bits; null fills the marker slot.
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

    override fun toJson(writer: JsonWriter, value: AlipayDetailResponse?) {
        // Null objects throw here; write nullable values through nullSafe().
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
     * Capacity 42 is the exact length of "GeneratedJsonAdapter(AlipayDetailResponse)".
     */
    override fun toString(): String =
            buildString(42) { append("GeneratedJsonAdapter(").append("AlipayDetailResponse").append(')') }
}
