/*
 * Converts between JSON objects and WeChatPaymentStateBeanInternal, and hands the nested vip
 * object to Moshi's adapter for PaymentCallbackVipInfoBean. Every property is nullable and has a
 * default, so fromJson never rejects a null or absent key. It only tracks in a mask which keys
 * appeared, then picks the primary constructor or the reflective defaults constructor. toJson
 * emits the five keys in a fixed order.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * WeChatPaymentStateBeanInternal的JSON适配器
 */
internal class WeChatPaymentStateBeanInternalJsonAdapter(moshi: Moshi) : JsonAdapter<WeChatPaymentStateBeanInternal>() {
    /**
     * The order here fixes the indices 0 to 4 that selectName returns to the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("state", "effectiveDuration", "effectiveDurationUnit", "vip", "toast")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "state")
    private val vipAdapter: JsonAdapter<PaymentCallbackVipInfoBean> = moshi.adapter(PaymentCallbackVipInfoBean::class.java, emptySet(), "vip")

    @Volatile
    private var constructorRef: Constructor<WeChatPaymentStateBeanInternal>? = null

    override fun fromJson(reader: JsonReader): WeChatPaymentStateBeanInternal {
        var state: String? = null
        var effectiveDuration: String? = null
        var effectiveDurationUnit: String? = null
        var vip: PaymentCallbackVipInfoBean? = null
        var toast: String? = null
        reader.beginObject()
        // Bits 0 to 4 stand for state, effectiveDuration, effectiveDurationUnit, vip and toast, in
        // that order.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    state = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // reaches the object as null; only an absent key gets the default empty
                    // string.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    effectiveDuration = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    effectiveDurationUnit = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    vip = vipAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    toast = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
            }
        }
        reader.endObject()
        // This is true only when all five keys were read. Example: {"state":"ok"} clears just bit
        // 0, which differs from the inverse of 0x1F. The defaults constructor then runs, so
        // effectiveDuration, effectiveDurationUnit and toast become empty strings and vip becomes
        // null.
        if (mask0 == 0x0000001F.inv()) {
            return WeChatPaymentStateBeanInternal(
                state = state,
                effectiveDuration = effectiveDuration,
                effectiveDurationUnit = effectiveDurationUnit,
                vip = vip,
                toast = toast
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val constructor = this.constructorRef ?: WeChatPaymentStateBeanInternal::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, PaymentCallbackVipInfoBean::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return constructor.newInstance(
                state,
                effectiveDuration,
                effectiveDurationUnit,
                vip,
                toast,
                mask0,
                null
            ) as WeChatPaymentStateBeanInternal
        }
    }

    override fun toJson(writer: JsonWriter, value: WeChatPaymentStateBeanInternal?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("effectiveDuration")
        stringAdapter.toJson(writer, value.effectiveDuration)
        writer.name("effectiveDurationUnit")
        stringAdapter.toJson(writer, value.effectiveDurationUnit)
        writer.name("vip")
        vipAdapter.toJson(writer, value.vip)
        writer.name("toast")
        stringAdapter.toJson(writer, value.toast)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(52) {
            append("GeneratedJsonAdapter(").append("WeChatPaymentStateBeanInternal").append(')')
        }
    }
}
