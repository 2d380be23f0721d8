/*
 * Converts OnlineOperatorPolicyPositionBean to and from a JSON object keyed by its twelve property
 * names. fromJson reads keys in any order and hands each value to a child adapter built once from
 * the Moshi instance. It records in a bitmask which keys it saw. When every key is present it
 * calls the primary constructor; otherwise it calls the Kotlin default-argument constructor
 * through cached reflection, so absent keys take the data class defaults.
 */
package app.renratec.bind.framework.config.operatingsystem

import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class OnlineOperatorPolicyPositionBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OnlineOperatorPolicyPositionBean>() {
    /**
     * The index of each name here is both the branch number selectName returns in fromJson and the
     * bit that branch clears in mask0, so reordering this list means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "enable", "type", "title", "action", "name", "page", "pageVC",
        "showTime", "endTime", "coldTime", "slideTime", "vipHidden",
    )

    /**
     * Shared by enable and vipHidden; likewise one string adapter serves type, title, name, page
     * and pageVC, and one long adapter serves the four time fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enable")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val actionListAdapter: JsonAdapter<List<OnlineOperatorPolicyConfigActionBean>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, OnlineOperatorPolicyConfigActionBean::class.java),
            emptySet(),
            "action",
        )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "showTime")

    /**
     * Holds the reflective constructor after the first partial object is built. Volatile makes the
     * stored reference visible across threads, and a race between threads only causes a second
     * lookup that stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OnlineOperatorPolicyPositionBean>? = null

    override fun fromJson(reader: JsonReader): OnlineOperatorPolicyPositionBean {
        // The primitive fields start at false or 0L rather than null because the reflective call
        // at the end unboxes them even when their mask bit selects the default, and a null there
        // would fail. The strings and the list may stay null, since reference parameters accept
        // null.
        var enable: Boolean? = false
        var type: String? = null
        var title: String? = null
        var action: List<OnlineOperatorPolicyConfigActionBean>? = null
        var name: String? = null
        var page: String? = null
        var pageVC: String? = null
        var showTime: Long? = 0L
        var endTime: Long? = 0L
        var coldTime: Long? = 0L
        var slideTime: Long? = 0L
        var vipHidden: Boolean? = false
        // All bits start set, and bit i is cleared when the key at options index i is read, so a
        // bit still set tells the constructor to use the default for parameter i.
        var mask0 = -1

        reader.beginObject()
        // If a key repeats, the later value overwrites the earlier one and its mask bit simply
        // stays cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a known key throws instead of falling back to the default;
                    // only an absent key gets the default.
                    enable = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("enable", "enable", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    action = actionListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("action", "action", reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    page = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("page", "page", reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    pageVC = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pageVC", "pageVC", reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    showTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showTime", "showTime", reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    endTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("endTime", "endTime", reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    coldTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("coldTime", "coldTime", reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    slideTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("slideTime", "slideTime", reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    vipHidden = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("vipHidden", "vipHidden", reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                -1 -> {
                    // Keys not listed in options are skipped together with their whole value,
                    // nested or not.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFF000 has the low twelve bits cleared, which happens only when all twelve keys were
        // read, so every variable is non-null and the !! calls cannot throw. Example: input with
        // only enable and endTime leaves mask0 at 0xFFFFFEFE, fails this test and takes the
        // reflective path.
        if (mask0 == 0xFFFFF000.toInt()) {
            return OnlineOperatorPolicyPositionBean(
                enable!!,
                type!!,
                title!!,
                action!!,
                name!!,
                page!!,
                pageVC!!,
                showTime!!,
                endTime!!,
                coldTime!!,
                slideTime!!,
                vipHidden!!,
            )
        }

        var ctor = constructorRef
        if (ctor === null) {
            // This signature is the twelve parameters followed by the int mask and
            // DefaultConstructorMarker, the shape Kotlin gives the synthetic constructor of a
            // class with default arguments; any change to the data class parameters must be
            // mirrored here.
            ctor = OnlineOperatorPolicyPositionBean::class.java.getDeclaredConstructor(
                Boolean::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType!!,
                Long::class.javaPrimitiveType!!,
                Long::class.javaPrimitiveType!!,
                Long::class.javaPrimitiveType!!,
                Boolean::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).apply {
                constructorRef = this
            }
        }
        // In the example above, enable and endTime keep their parsed values, while type, showTime
        // and the other unset parameters take their declared defaults.
        return ctor.newInstance(
            enable, type, title, action, name, page, pageVC,
            showTime, endTime, coldTime, slideTime, vipHidden,
            mask0, null as DefaultConstructorMarker?,
        )
    }

    override fun toJson(writer: JsonWriter, value: OnlineOperatorPolicyPositionBean?) {
        // The adapter itself never writes JSON null, so callers that may pass null need the
        // nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, defaults included, so output read back by fromJson always
        // clears all twelve bits and takes the primary-constructor path.
        writer.beginObject()
        writer.name("enable")
        booleanAdapter.toJson(writer, value.enable)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("action")
        actionListAdapter.toJson(writer, value.action)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("page")
        stringAdapter.toJson(writer, value.page)
        writer.name("pageVC")
        stringAdapter.toJson(writer, value.pageVC)
        writer.name("showTime")
        longAdapter.toJson(writer, value.showTime)
        writer.name("endTime")
        longAdapter.toJson(writer, value.endTime)
        writer.name("coldTime")
        longAdapter.toJson(writer, value.coldTime)
        writer.name("slideTime")
        longAdapter.toJson(writer, value.slideTime)
        writer.name("vipHidden")
        booleanAdapter.toJson(writer, value.vipHidden)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(54).append("GeneratedJsonAdapter(").append("OnlineOperatorPolicyPositionBean")
            .append(')').toString()
}
