/*
 * Converts SleepEarlySettingBean to and from a JSON object with four string keys and two long
 * keys. fromJson reads keys in any order, skips unknown ones, rejects explicit nulls and records
 * in a bitmask which keys it has seen. If all six keys arrive, it calls the primary constructor;
 * otherwise it invokes the Kotlin default-argument constructor through reflection, so missing
 * fields take their declared defaults. toJson always writes all six keys in a fixed order. The
 * reflective constructor is looked up once and kept in a shared field.
 */
package app.renratec.bind.framework.task.sleep

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SleepEarlySettingBeanJsonAdapter(moshi: Moshi) : JsonAdapter<SleepEarlySettingBean>() {
    /**
     * The index order here drives the when branches in fromJson: selectName returns 0 for
     * noPlayingStatus through 5 for sensorInterval.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("noPlayingStatus", "startTime", "endTime", "wakeupStatus", "sleepCondition", "sensorInterval")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "noPlayingStatus")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "sleepCondition")

    /**
     * Volatile so that a constructor found on one thread is visible to the others; a race between
     * threads can only cause a repeated lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<SleepEarlySettingBean>? = null

    override fun fromJson(reader: JsonReader): SleepEarlySettingBean {
        // Starts with every bit set, and each key read clears its own bit, from bit 0 for
        // noPlayingStatus up to bit 5 for sensorInterval, so any bit still set marks a field that
        // must take its default.
        var mask = -1
        // This is only a placeholder: if the key is absent, its mask bit stays set and the
        // constructor ignores this value.
        var sleepCondition: Long? = 0L
        var sensorInterval: Long? = 0L
        var noPlayingStatus: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var wakeupStatus: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value of an unknown key are consumed, so the reader
                    // stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    noPlayingStatus = stringAdapter.fromJson(reader)
                    if (noPlayingStatus == null) {
                        // A JSON null for a key that is present is an error; it does not fall back
                        // to the default.
                        throw Util.unexpectedNull("noPlayingStatus", "noPlayingStatus", reader)
                    }

                    mask = mask and -2
                }

                1 -> {
                    startTime = stringAdapter.fromJson(reader)
                    if (startTime == null) {
                        throw Util.unexpectedNull("startTime", "startTime", reader)
                    }

                    mask = mask and -3
                }

                2 -> {
                    endTime = stringAdapter.fromJson(reader)
                    if (endTime == null) {
                        throw Util.unexpectedNull("endTime", "endTime", reader)
                    }

                    mask = mask and -5
                }

                3 -> {
                    wakeupStatus = stringAdapter.fromJson(reader)
                    if (wakeupStatus == null) {
                        throw Util.unexpectedNull("wakeupStatus", "wakeupStatus", reader)
                    }

                    mask = mask and -9
                }

                4 -> {
                    sleepCondition = longAdapter.fromJson(reader)
                    if (sleepCondition == null) {
                        throw Util.unexpectedNull("sleepCondition", "sleepCondition", reader)
                    }

                    mask = mask and -17
                }

                5 -> {
                    sensorInterval = longAdapter.fromJson(reader)
                    if (sensorInterval == null) {
                        throw Util.unexpectedNull("sensorInterval", "sensorInterval", reader)
                    }

                    mask = mask and -33
                }
            }
        }

        reader.endObject()
        // -64 is -1 with the low six bits cleared, which means every key was present. For example,
        // if only sensorInterval is missing, bit 5 stays set, the mask is -32 and the reflective
        // path runs.
        return if (mask == -64) {
            SleepEarlySettingBean(noPlayingStatus as String, startTime as String, endTime as String, wakeupStatus as String, sleepCondition!!, sensorInterval!!)
        } else {
            // Fields left unset fall back to the constructor's defaults
            var constructor: Constructor<SleepEarlySettingBean>? = cachedConstructor
            if (constructor == null) {
                val beanClass = SleepEarlySettingBean::class.java
                // The six field types come first, then the int mask and the marker type that
                // Kotlin adds to a constructor with default arguments.
                val parameterTypes = arrayOfNulls<Class<*>>(8)
                parameterTypes[0] = String::class.java
                parameterTypes[1] = String::class.java
                parameterTypes[2] = String::class.java
                parameterTypes[3] = String::class.java
                parameterTypes[4] = java.lang.Long.TYPE
                parameterTypes[5] = java.lang.Long.TYPE
                parameterTypes[6] = Integer.TYPE
                parameterTypes[7] = Util.DEFAULT_CONSTRUCTOR_MARKER
                constructor = beanClass.getDeclaredConstructor(*parameterTypes)
                cachedConstructor = constructor
            }

            val arguments = arrayOfNulls<Any>(8)
            arguments[0] = noPlayingStatus
            arguments[1] = startTime
            arguments[2] = endTime
            arguments[3] = wakeupStatus
            arguments[4] = sleepCondition
            arguments[5] = sensorInterval
            // The set bits tell that constructor which parameters to replace with their defaults.
            arguments[6] = mask
            arguments[7] = null
            val result: SleepEarlySettingBean = constructor!!.newInstance(*arguments)
            result
        }
    }

    override fun toJson(writer: JsonWriter, value: SleepEarlySettingBean?) {
        if (value == null) {
            // Nullable values must go through nullSafe(), which handles null before this adapter
            // is ever called.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("noPlayingStatus")
            stringAdapter.toJson(writer, value.noPlayingStatus)
            writer.name("startTime")
            stringAdapter.toJson(writer, value.startTime)
            writer.name("endTime")
            stringAdapter.toJson(writer, value.endTime)
            writer.name("wakeupStatus")
            stringAdapter.toJson(writer, value.wakeupStatus)
            writer.name("sleepCondition")
            longAdapter.toJson(writer, value.sleepCondition)
            writer.name("sensorInterval")
            longAdapter.toJson(writer, value.sensorInterval)
            writer.endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SleepEarlySettingBean)"
    }
}
