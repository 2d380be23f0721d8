/*
 * Converts between a JSON object and SaleBean by delegating each property to adapters that the
 * constructor obtains from Moshi. Reading matches keys by index against the options table and
 * keeps each value in a nullable local. Unknown keys are skipped. SaleBean is built only after the
 * closing brace, so nine of the ten properties must be present and non-null or the read fails.
 * Writing emits all ten keys in one fixed order.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class SaleBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SaleBean>() {

    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * depend on this order, and reordering or inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "level",
        "title",
        "desc",
        "originalPrice",
        "price",
        "recommend",
        "autoRenewal",
        "paymentMethods",
        "defaultPaymentMethod",
    )

    /**
     * Shared by id, title and desc.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Uses the primitive int type and is shared by level, originalPrice and price.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "level")

    /**
     * Shared by recommend and autoRenewal.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "recommend")

    /**
     * MutableList::class.java is java.util.List, so this adapter reads and writes a JSON array of
     * PaymentMethod values.
     */
    private val paymentMethodsAdapter: JsonAdapter<MutableList<PaymentMethod>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                PaymentMethod::class.java,
            ),
            emptySet(),
            "paymentMethods",
        )

    /**
     * Typed nullable because defaultPaymentMethod is the one optional property, and its result is
     * stored without a null check.
     */
    private val defaultPaymentMethodAdapter: JsonAdapter<PaymentMethod?> =
        moshi.adapter(PaymentMethod::class.java, emptySet(), "defaultPaymentMethod")

    /**
     * Locals start as null, so after the loop a null means that key never appeared. A key that
     * appears twice is read twice, and the later value wins.
     */
    override fun fromJson(reader: JsonReader): SaleBean {
        var id: String? = null
        var level: Int? = null
        var title: String? = null
        var desc: String? = null
        var originalPrice: Int? = null
        var price: Int? = null
        var recommend: Boolean? = null
        var autoRenewal: Boolean? = null
        var paymentMethods: MutableList<PaymentMethod>? = null
        var defaultPaymentMethod: PaymentMethod? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required property throws at once, naming the
                    // property and its JSON key. Every branch except 9 repeats this pattern.
                    id = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "id", "id", reader
                    )
                }

                1 -> {
                    level = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "level", "level", reader
                    )
                }

                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "title", "title", reader
                    )
                }

                3 -> {
                    desc = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "desc", "desc", reader
                    )
                }

                4 -> {
                    originalPrice =
                        intAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "originalPrice", "originalPrice", reader
                        )
                }

                5 -> {
                    price =
                        intAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "price", "price", reader
                        )
                }

                6 -> {
                    recommend =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "recommend", "recommend", reader
                        )
                }

                7 -> {
                    autoRenewal =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "autoRenewal", "autoRenewal", reader
                        )
                }

                8 -> {
                    paymentMethods = paymentMethodsAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "paymentMethods", "paymentMethods", reader
                        )
                }

                9 -> {
                    // There is no null check here, so a JSON null leaves defaultPaymentMethod
                    // null, just as an absent key does.
                    defaultPaymentMethod = defaultPaymentMethodAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unmatched key and skipValue drops its whole value,
                    // including nested arrays or objects, so the reader stays aligned on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the caller's reader is positioned after this object.
        reader.endObject()
        // A required local that is still null means its key never appeared, so missingProperty is
        // thrown. For example, a body without price fails even when every other key is valid.
        return SaleBean(id = id ?: throw missingProperty("id", "id", reader),
            level = level ?: throw missingProperty("level", "level", reader),
            title = title ?: throw missingProperty("title", "title", reader),
            desc = desc ?: throw missingProperty("desc", "desc", reader),
            originalPrice = originalPrice ?: throw missingProperty("originalPrice",
                "originalPrice",
                reader),
            price = price ?: throw missingProperty("price", "price", reader),
            recommend = recommend ?: throw missingProperty("recommend", "recommend", reader),
            autoRenewal = autoRenewal ?: throw missingProperty(
                "autoRenewal",
                "autoRenewal",
                reader
            ),
            paymentMethods = paymentMethods
                ?: throw missingProperty("paymentMethods", "paymentMethods", reader),
            defaultPaymentMethod = defaultPaymentMethod)
    }

    /**
     * A null SaleBean throws instead of being written as JSON null, and callers that need null
     * output must wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: SaleBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("level")
        intAdapter.toJson(writer, value_.level)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)
        writer.name("originalPrice")
        intAdapter.toJson(writer, value_.originalPrice)
        writer.name("price")
        intAdapter.toJson(writer, value_.price)
        writer.name("recommend")
        booleanAdapter.toJson(writer, value_.recommend)
        writer.name("autoRenewal")
        booleanAdapter.toJson(writer, value_.autoRenewal)
        writer.name("paymentMethods")
        paymentMethodsAdapter.toJson(writer, value_.paymentMethods)
        writer.name("defaultPaymentMethod")
        defaultPaymentMethodAdapter.toJson(writer, value_.defaultPaymentMethod)
        writer.endObject()
    }

    /**
     * Capacity 30 fits the result exactly: 21 characters for the prefix with its opening
     * parenthesis, 8 for SaleBean and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("SaleBean").append(')')
    }
}
