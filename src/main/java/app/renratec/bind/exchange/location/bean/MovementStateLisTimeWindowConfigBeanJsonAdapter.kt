/*
 * Reads and writes MovementStateLisTimeWindowConfigBean as a JSON object with walking and
 * automotive entries, both handled by one shared TimeWindowBean adapter. fromJson skips unknown
 * names, rejects an explicit null for either entry, and records which entries appeared in a bit
 * mask. If both appeared it calls the normal constructor. Otherwise it uses a cached reflective
 * defaults constructor, so each missing entry becomes a new default TimeWindowBean.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ClassName:MovementStateLisTimeWindowConfigBeanJsonAdapter
 * Description: 不同运动状态的时间窗口配置json解析
 */
class MovementStateLisTimeWindowConfigBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<MovementStateLisTimeWindowConfigBean?>() {

    private val options: JsonReader.Options = JsonReader.Options.of("walking", "automotive")

    /**
     * Serves both fields because they share the TimeWindowBean type.
     */
    private val timeWindowBeanAdapter: JsonAdapter<TimeWindowBean> =
        moshi.adapter(TimeWindowBean::class.java, emptySet(), "walkingConfig")


    override fun toString(): String {
        return "GeneratedJsonAdapter(MovementStateLisTimeWindowConfigBean)"
    }

    @Volatile
    private var constructorCache: Constructor<MovementStateLisTimeWindowConfigBean>? = null

    override fun fromJson(reader: JsonReader): MovementStateLisTimeWindowConfigBean {
        reader.beginObject()
        var walkingConfig: TimeWindowBean? = null
        var automotiveConfig: TimeWindowBean? = null

        // Bit 0 tracks walking and bit 1 tracks automotive; each is cleared when that entry is
        // read.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    walkingConfig = timeWindowBeanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("walkingConfig", "walking", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    automotiveConfig = timeWindowBeanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("automotiveConfig", "automotive", reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared. Example: when only walking is present, mask
        // stays 0xfffffffe, so bit 1 tells the defaults constructor to build automotiveConfig from
        // its default.
        return if (mask == 0xfffffffc.toInt()) {
            MovementStateLisTimeWindowConfigBean(
                walkingConfig = walkingConfig!!,
                automotiveConfig = automotiveConfig!!,
            )
        } else {
            // The lookup happens once and is stored in the volatile cache; concurrent first calls
            // may each look it up, which only repeats the same result.
            val localConstructor: Constructor<MovementStateLisTimeWindowConfigBean> =
                constructorCache ?: MovementStateLisTimeWindowConfigBean::class.java.getDeclaredConstructor(
                    TimeWindowBean::class.java,
                    TimeWindowBean::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )?.also { constructorCache = it }!!
            localConstructor.newInstance(
                walkingConfig,
                automotiveConfig,
                mask/* varargs */,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MovementStateLisTimeWindowConfigBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both entries are always written, walking first and then automotive.
        writer.beginObject()
        writer.name("walking")
        timeWindowBeanAdapter.toJson(writer, value_.walkingConfig)
        writer.name("automotive")
        timeWindowBeanAdapter.toJson(writer, value_.automotiveConfig)
        writer.endObject()
    }
}
