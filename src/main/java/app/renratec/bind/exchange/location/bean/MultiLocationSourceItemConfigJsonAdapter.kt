/*
 * Converts MultiLocationSourceItemConfig to and from JSON objects with Moshi, using one reusable
 * adapter per value type that is shared among properties of that type. fromJson matches up to
 * eight keys and clears one bit of an Int mask for each key it reads. It calls the primary
 * constructor if all eight appeared; otherwise it calls a reflectively found defaults constructor,
 * so missing keys take the defaults declared on the data class. That constructor is looked up once
 * and cached, and toJson writes all eight properties in options order.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class MultiLocationSourceItemConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MultiLocationSourceItemConfig>() {
    /**
     * Index i is handled by when branch i and clears bit i of mask, so reordering this list
     * requires matching changes in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "sourceType",
            "enabled",
            "mode",
            "priority",
            "enableFilter",
            "inService",
            "timeoutSeconds",
            "extraParams",
        )

    /**
     * String adapter for sourceType, the only String property.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "sourceType",
        )

    /**
     * Boolean adapter shared by enabled, enableFilter and inService.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "enabled",
        )

    /**
     * Int adapter shared by mode, priority and timeoutSeconds.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "mode",
        )

    /**
     * Reads extraParams as String keys with untyped values, so nested JSON arrives as plain maps,
     * lists, strings, numbers and booleans; under Moshi's standard handling, JSON numbers become
     * Double here.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter<Map<String, Any>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java,
            ),
            emptySet(),
            "extraParams",
        )

    @Volatile
    private var constructorRef: Constructor<MultiLocationSourceItemConfig>? = null

    override fun fromJson(reader: JsonReader): MultiLocationSourceItemConfig {
        // sourceType and extraParams start as null and the rest as zero or false; these reach a
        // constructor only for absent keys, where the set mask bit makes it substitute the data
        // class default.
        var sourceType: String? = null
        var enabled: Boolean? = false
        var mode: Int? = 0
        var priority: Int? = 0
        var enableFilter: Boolean? = false
        var inService: Boolean? = false
        var timeoutSeconds: Int? = 0
        var extraParams: Map<String, Any>? = null
        reader.beginObject()
        // All bits start set; the low eight bits track sourceType through extraParams, and any of
        // them still set after the loop marks a missing key.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys and their values are skipped, so extra JSON fields do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for any property, including the Boolean and Int ones, fails with
                    // Moshi's unexpected-null error naming the property and path instead of
                    // falling back to a default.
                    sourceType =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sourceType",
                                "sourceType",
                                reader,
                            )
                    // A duplicated key overwrites the earlier value and clears the same bit, so
                    // the last occurrence wins.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    enabled =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "enabled",
                                "enabled",
                                reader,
                            )
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    mode =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "mode",
                                "mode",
                                reader,
                            )
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    priority =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "priority",
                                "priority",
                                reader,
                            )
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    enableFilter =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "enableFilter",
                                "enableFilter",
                                reader,
                            )
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    inService =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "inService",
                                "inService",
                                reader,
                            )
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    timeoutSeconds =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "timeoutSeconds",
                                "timeoutSeconds",
                                reader,
                            )
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    extraParams =
                        mapAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "extraParams",
                                "extraParams",
                                reader,
                            )
                    // Bit 7 is the highest tracked bit, which gives the all-present value of
                    // 0xffffff00 tested below.
                    mask = mask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"sourceType":"gps","timeoutSeconds":5} clears bits 0 and 6, leaving
        // 0xffffffbe. The reflective branch then runs, and enabled becomes true, mode 1, priority
        // 1, enableFilter true, inService false and extraParams empty.
        return if (mask == 0xffffff00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            MultiLocationSourceItemConfig(
                sourceType = sourceType!!,
                enabled = enabled!!,
                mode = mode!!,
                priority = priority!!,
                enableFilter = enableFilter!!,
                inService = inService!!,
                timeoutSeconds = timeoutSeconds!!,
                extraParams = extraParams!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MultiLocationSourceItemConfig> =
                this.constructorRef ?:
                    MultiLocationSourceItemConfig::class.java.getDeclaredConstructor(
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Map::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also {
                        // Caches the lookup so that later objects with missing keys avoid
                        // repeating it.
                        this.constructorRef = it
                    }
            // Passes the eight values in declared order, the mask whose set bits pick defaults,
            // and null for the marker; values in defaulted positions, such as a null sourceType,
            // are not used.
            localConstructor.newInstance(
                sourceType,
                enabled,
                mode,
                priority,
                enableFilter,
                inService,
                timeoutSeconds,
                extraParams,
                mask,
                /*DefaultConstructorMarker*/null,
            )
        }
    }

    /**
     * Writes every property, defaults included, in options order, so reading the output back
     * through fromJson takes the direct constructor path; a null value_ throws instead.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: MultiLocationSourceItemConfig?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sourceType")
        stringAdapter.toJson(writer, value_.sourceType)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("mode")
        intAdapter.toJson(writer, value_.mode)
        writer.name("priority")
        intAdapter.toJson(writer, value_.priority)
        writer.name("enableFilter")
        booleanAdapter.toJson(writer, value_.enableFilter)
        writer.name("inService")
        booleanAdapter.toJson(writer, value_.inService)
        writer.name("timeoutSeconds")
        intAdapter.toJson(writer, value_.timeoutSeconds)
        writer.name("extraParams")
        mapAdapter.toJson(writer, value_.extraParams)
        writer.endObject()
    }

    /**
     * The capacity of 51 is the exact length: 21 for the prefix, 29 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String =
        buildString(51) {
            append("GeneratedJsonAdapter(").append("MultiLocationSourceItemConfig").append(')')
        }
}
