/*
 * Converts BindSuccessSaleBean to and from JSON with Moshi. Each field goes through a sub-adapter
 * taken from the Moshi instance at construction. fromJson reads the object's keys in any order
 * into local nullable slots, matching names by their position in options. It also keeps a bit mask
 * recording which of the last four string fields appeared. Once the object closes, it calls the
 * primary constructor, or the reflective defaults constructor (looked up once and cached in
 * constructorRef) when any of those four were absent. toJson writes all fifteen keys in a fixed
 * order, under the same names fromJson reads.
 */
package app.renratec.bind.module.bind_lover.bean

import app.renratec.bind.module.chat.bean.TextItemBean
import app.renratec.bind.module.vip.repo.bean.PaymentMethod
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BindSuccessSaleBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BindSuccessSaleBean>() {

    /**
     * The index order here is the contract for the when branches in fromJson: selectName returns 0
     * for "id" up to 14 for "pop_desc_text", so inserting a name shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "level", "price", "originalPrice", "pop_desc", "pop_title", "pop_recommend",
        "pop_tip", "paymentMethods", "defaultPaymentMethod", "autoRenewal",
        "pay_method_desc", "pay_btn_text", "pay_btn_vip_text", "pop_desc_text",
    )

    /**
     * One string adapter serves all seven string fields; the trailing name is passed to Moshi only
     * for its error reporting.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "id")
    /**
     * Shared by level, price and originalPrice; a JSON null for any of them comes back as null
     * here, and fromJson turns that into an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet<Annotation>(), "level")
    private val popDescAdapter: JsonAdapter<List<TextItemBean>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TextItemBean::class.java),
        emptySet<Annotation>(), "pop_desc",
    )
    /**
     * Shared by pop_recommend and autoRenewal.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet<Annotation>(), "pop_recommend")
    private val paymentMethodsAdapter: JsonAdapter<List<PaymentMethod>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PaymentMethod::class.java),
        emptySet<Annotation>(), "paymentMethods",
    )
    /**
     * The only adapter with a nullable result type; fromJson stores its result without a null
     * check, so a JSON null and an absent key both leave defaultPaymentMethod null.
     */
    private val defaultPaymentMethodAdapter: JsonAdapter<PaymentMethod?> = moshi.adapter(PaymentMethod::class.java, emptySet<Annotation>(), "defaultPaymentMethod")

    @Volatile
    private var constructorRef: Constructor<BindSuccessSaleBean>? = null

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun fromJson(reader: JsonReader): BindSuccessSaleBean {
        var id: String? = null
        var level: Int? = null
        var price: Int? = null
        var originalPrice: Int? = null
        var popDesc: List<TextItemBean>? = null
        var popTitle: String? = null
        var popRecommend: Boolean? = null
        var popTip: String? = null
        var paymentMethods: List<PaymentMethod>? = null
        var defaultPaymentMethod: PaymentMethod? = null
        var autoRenewal: Boolean? = null
        var payMethodDesc: String? = null
        var payBtnText: String? = null
        var payBtnVipText: String? = null
        var popDescText: String? = null
        // Starts with every bit set; branches 11 to 14 clear bits 11 to 14 (0x800 to 0x4000) as
        // their keys are read, and any of those bits still set marks a parameter left to its
        // default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options, so both name and value are skipped
            // and unknown keys are ignored; a key repeated in the input overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A present key holding JSON null fails at once via unexpectedNull, whereas an
                // absent key is reported only after the whole object has been read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)
                2 -> price = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                3 -> originalPrice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalPrice", "originalPrice", reader)
                4 -> popDesc = popDescAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pop_desc", "pop_desc", reader)
                5 -> popTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pop_title", "pop_title", reader)
                6 -> popRecommend = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pop_recommend", "pop_recommend", reader)
                7 -> popTip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pop_tip", "pop_tip", reader)
                8 -> paymentMethods = paymentMethodsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentMethods", "paymentMethods", reader)
                9 -> defaultPaymentMethod = defaultPaymentMethodAdapter.fromJson(reader)
                10 -> autoRenewal = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoRenewal", "autoRenewal", reader)
                11 -> { payMethodDesc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pay_method_desc", "pay_method_desc", reader); mask = mask and 0x800.inv() }
                12 -> { payBtnText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pay_btn_text", "pay_btn_text", reader); mask = mask and 0x1000.inv() }
                13 -> { payBtnVipText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pay_btn_vip_text", "pay_btn_vip_text", reader); mask = mask and 0x2000.inv() }
                14 -> { popDescText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pop_desc_text", "pop_desc_text", reader); mask = mask and 0x4000.inv() }
            }
        }
        reader.endObject()

        // All parameters with default values were present, so the primary constructor can be used
        if (mask == -30721) {
            // Required values are still checked here, and a missing one throws missingProperty
            // naming its JSON key; the four as String casts hold because the mask proved those
            // values were set.
            return BindSuccessSaleBean(
                id ?: throw Util.missingProperty("id", "id", reader),
                level ?: throw Util.missingProperty("level", "level", reader),
                price ?: throw Util.missingProperty("price", "price", reader),
                originalPrice ?: throw Util.missingProperty("originalPrice", "originalPrice", reader),
                popDesc ?: throw Util.missingProperty("pop_desc", "pop_desc", reader),
                popTitle ?: throw Util.missingProperty("pop_title", "pop_title", reader),
                popRecommend ?: throw Util.missingProperty("pop_recommend", "pop_recommend", reader),
                popTip ?: throw Util.missingProperty("pop_tip", "pop_tip", reader),
                paymentMethods ?: throw Util.missingProperty("paymentMethods", "paymentMethods", reader),
                defaultPaymentMethod,
                autoRenewal ?: throw Util.missingProperty("autoRenewal", "autoRenewal", reader),
                payMethodDesc as String,
                payBtnText as String,
                payBtnVipText as String,
                popDescText as String,
            )
        }

        // Otherwise use the synthetic defaults constructor; the mask tells which defaults to apply
        var localConstructor = constructorRef
        // The parameter list is the fifteen property types in order, then the Int mask and the
        // marker type; it must match the bean's constructor exactly or getDeclaredConstructor
        // throws NoSuchMethodException.
        if (localConstructor == null) {
            localConstructor = BindSuccessSaleBean::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                List::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                PaymentMethod::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        }
        // Seventeen slots: the fifteen properties, the mask at index 15 and the marker at index
        // 16, which is always null.
        val args = arrayOfNulls<Any>(17)
        args[0] = id ?: throw Util.missingProperty("id", "id", reader)
        args[1] = level ?: throw Util.missingProperty("level", "level", reader)
        args[2] = price ?: throw Util.missingProperty("price", "price", reader)
        args[3] = originalPrice ?: throw Util.missingProperty("originalPrice", "originalPrice", reader)
        args[4] = popDesc ?: throw Util.missingProperty("pop_desc", "pop_desc", reader)
        args[5] = popTitle ?: throw Util.missingProperty("pop_title", "pop_title", reader)
        args[6] = popRecommend ?: throw Util.missingProperty("pop_recommend", "pop_recommend", reader)
        args[7] = popTip ?: throw Util.missingProperty("pop_tip", "pop_tip", reader)
        args[8] = paymentMethods ?: throw Util.missingProperty("paymentMethods", "paymentMethods", reader)
        args[9] = defaultPaymentMethod
        args[10] = autoRenewal ?: throw Util.missingProperty("autoRenewal", "autoRenewal", reader)
        // These four may be null when absent; the constructor uses a default for each one whose
        // mask bit is still set. With only pay_btn_text missing, the mask is -1 & ~0x800 & ~0x2000
        // & ~0x4000 = -26625, which leaves bit 12 set, so pay_btn_text takes its default.
        args[11] = payMethodDesc
        args[12] = payBtnText
        args[13] = payBtnVipText
        args[14] = popDescText
        args[15] = mask
        args[16] = null
        // Constructor.newInstance wraps any exception thrown by the bean's constructor in
        // InvocationTargetException.
        return localConstructor.newInstance(*args)
    }

    override fun toJson(writer: JsonWriter, value_: BindSuccessSaleBean?) {
        // This adapter never writes a JSON null for the whole object; a null value throws before
        // anything is written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The id property goes out under "id", matching the name read in fromJson.
        writer.name("id"); stringAdapter.toJson(writer, value_.id)
        writer.name("level"); intAdapter.toJson(writer, value_.level)
        writer.name("price"); intAdapter.toJson(writer, value_.price)
        writer.name("originalPrice"); intAdapter.toJson(writer, value_.originalPrice)
        writer.name("pop_desc"); popDescAdapter.toJson(writer, value_.pop_desc)
        writer.name("pop_title"); stringAdapter.toJson(writer, value_.pop_title)
        writer.name("pop_recommend"); booleanAdapter.toJson(writer, value_.pop_recommend)
        writer.name("pop_tip"); stringAdapter.toJson(writer, value_.pop_tip)
        writer.name("paymentMethods"); paymentMethodsAdapter.toJson(writer, value_.paymentMethods)
        // The key is written even when defaultPaymentMethod is null; how that null is encoded is
        // up to the PaymentMethod adapter.
        writer.name("defaultPaymentMethod"); defaultPaymentMethodAdapter.toJson(writer, value_.defaultPaymentMethod)
        writer.name("autoRenewal"); booleanAdapter.toJson(writer, value_.autoRenewal)
        // The four defaulted fields are written unconditionally, so JSON produced here clears all
        // four mask bits when read back and takes the primary-constructor path.
        writer.name("pay_method_desc"); stringAdapter.toJson(writer, value_.pay_method_desc)
        writer.name("pay_btn_text"); stringAdapter.toJson(writer, value_.pay_btn_text)
        writer.name("pay_btn_vip_text"); stringAdapter.toJson(writer, value_.pay_btn_vip_text)
        writer.name("pop_desc_text"); stringAdapter.toJson(writer, value_.pop_desc_text)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact length: 21 characters for "GeneratedJsonAdapter(", 19 for the class
     * name and 1 for ')'.
     */
    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(").append("BindSuccessSaleBean").append(')') }
}
