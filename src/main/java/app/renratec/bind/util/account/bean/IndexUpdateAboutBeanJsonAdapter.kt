/*
 * Converts IndexUpdateAboutBean to and from a JSON object with the keys msgCount and menus. Both
 * fields are nullable, so unlike the other adapters, an explicit JSON null is stored rather than
 * rejected. fromJson clears mask bit 0 or 1 for each key it reads. It then either calls the
 * constructor directly or calls the reflective defaults constructor, and in both cases an absent
 * field ends up null.
 */
package app.renratec.bind.util.account.bean

import app.renratec.bind.exchange.config.operatingsystem.OnlineOperatorPolicyConfigActionBean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class IndexUpdateAboutBeanJsonAdapter(moshi: Moshi) : JsonAdapter<IndexUpdateAboutBean>() {
    /**
     * Index 0 maps to msgCount and bit 1, while index 1 maps to menus and bit 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("msgCount", "menus")
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "msgCount")
    private val menusAdapter: JsonAdapter<List<OnlineOperatorPolicyConfigActionBean>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, OnlineOperatorPolicyConfigActionBean::class.java),
        emptySet(), "menus")
    @Volatile
    private var cachedConstructor: Constructor<IndexUpdateAboutBean>? = null

    override fun fromJson(reader: JsonReader): IndexUpdateAboutBean {
        reader.beginObject()
        var msgCount: Int? = null
        var menus: List<OnlineOperatorPolicyConfigActionBean>? = null
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    // This continue has the same effect as falling out of the when, because
                    // nothing follows the when in the loop.
                    continue
                }
                0 -> { msgCount = this.integerAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { menus = this.menusAdapter.fromJson(reader); mask = mask and 2.inv() }
            }
        }

        reader.endObject()
        // 4294967292L.toInt() is 0xFFFFFFFC, meaning that both low bits are cleared because both
        // keys were read. Any other mask means at least one key was missing.
        return if (mask == 4294967292L.toInt()) IndexUpdateAboutBean(msgCount, menus)
        else {
            // The boxed Integer type for msgCount and Integer.TYPE for the mask must match the
            // synthetic constructor's signature exactly.
            val constructor = this.cachedConstructor ?: IndexUpdateAboutBean::class.java
                .getDeclaredConstructor(Integer::class.java, List::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            constructor.newInstance(msgCount, menus, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, bean: IndexUpdateAboutBean?) {
        if (bean == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // A null msgCount or menus is passed on to the nullable adapters rather than rejected.
        writer.name("msgCount"); this.integerAdapter.toJson(writer, bean.msgCount)
        writer.name("menus"); this.menusAdapter.toJson(writer, bean.menus)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter"); append('('); append("IndexUpdateAboutBean"); append(')')
    }
}
