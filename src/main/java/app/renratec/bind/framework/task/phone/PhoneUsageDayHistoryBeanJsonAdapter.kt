/*
 * Reads and writes PhoneUsageDayHistoryBean as a JSON object with two keys, which share one
 * nullable PhoneUsageItemBean adapter. fromJson clears a mask bit for each key it sees, then
 * either calls the constructor directly or uses a cached reflective constructor that fills absent
 * keys with their null defaults.
 */
package app.renratec.bind.framework.task.phone

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class PhoneUsageDayHistoryBeanJsonAdapter(moshi: Moshi) : JsonAdapter<PhoneUsageDayHistoryBean>() {

    private val options: JsonReader.Options = JsonReader.Options.of("userPlayingInfo", "otherUserPlayingInfo")

    private val nullablePhoneUsageItemBeanAdapter: JsonAdapter<PhoneUsageItemBean?> =
        moshi.adapter(PhoneUsageItemBean::class.java, emptySet(), "userPlayingInfo")

    @Volatile
    private var constructorRef: Constructor<PhoneUsageDayHistoryBean>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): PhoneUsageDayHistoryBean {

        var userPlayingInfo: PhoneUsageItemBean? = null
        var otherUserPlayingInfo: PhoneUsageItemBean? = null

        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The bit is cleared even when the value is JSON null, because an explicit null
                // counts as present.
                0 -> userPlayingInfo = nullablePhoneUsageItemBeanAdapter.fromJson(reader).also { mask = mask and 0xFFFFFFFE.toInt() }
                1 -> otherUserPlayingInfo = nullablePhoneUsageItemBeanAdapter.fromJson(reader).also { mask = mask and 0xFFFFFFFD.toInt() }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 0xFFFFFFFC means both keys were present. Example: only userPlayingInfo gives 0xFFFFFFFE,
        // which takes the reflective path, so otherUserPlayingInfo gets its default of null.
        return if (mask == 0xFFFFFFFC.toInt()) {
            PhoneUsageDayHistoryBean(
                userPlayingInfo = userPlayingInfo,
                otherUserPlayingInfo = otherUserPlayingInfo
            )
        } else {
            // The lookup is cached in constructorRef so reflection happens at most once per
            // adapter, apart from concurrent first calls.
            val localConstructor = constructorRef ?: PhoneUsageDayHistoryBean::class.java.getDeclaredConstructor(
                PhoneUsageItemBean::class.java,
                PhoneUsageItemBean::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            localConstructor.newInstance(userPlayingInfo, otherUserPlayingInfo, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PhoneUsageDayHistoryBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("userPlayingInfo")
        nullablePhoneUsageItemBeanAdapter.toJson(writer, value_.userPlayingInfo)

        writer.name("otherUserPlayingInfo")
        nullablePhoneUsageItemBeanAdapter.toJson(writer, value_.otherUserPlayingInfo)

        writer.endObject()
    }

    /**
     * The capacity of 46 is 21 for the prefix plus 24 for "PhoneUsageDayHistoryBean" plus 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PhoneUsageDayHistoryBean").append(')')
    }
}
