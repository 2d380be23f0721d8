/*
 * Converts MultiLocationSourceConfig to and from JSON objects with Moshi, using value adapters
 * obtained once in the constructor. fromJson matches keys against a fixed options table and clears
 * one bit of an Int mask for each property it reads. If all six properties appeared, it calls the
 * primary constructor; otherwise it reflectively calls the defaults constructor so that absent
 * properties take their declared defaults. That constructor is looked up on first need and cached,
 * while toJson always writes all six properties in a fixed order.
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
class MultiLocationSourceConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MultiLocationSourceConfig>() {
    /**
     * selectName returns the position in this list, so this order must match the when branches in
     * fromJson and the mask bit each branch clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "sources",
            "parallelTimeoutSeconds",
            "enableDynamicConfig",
            "minSuccessCount",
            "enableCache",
            "cacheExpireTimeMs",
        )

    /**
     * Reads and writes the sources list with MultiLocationSourceItemConfig elements, so Moshi
     * picks whatever adapter it resolves for that item type.
     */
    private val sourcesAdapter: JsonAdapter<List<MultiLocationSourceItemConfig>> =
        moshi.adapter<List<MultiLocationSourceItemConfig>>(
            Types.newParameterizedType(
                List::class.java,
                MultiLocationSourceItemConfig::class.java,
            ),
            emptySet(),
            "sources",
        )

    /**
     * Primitive Int adapter shared by parallelTimeoutSeconds and minSuccessCount in both
     * directions.
     */
    private val parallelTimeoutSecondsAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "parallelTimeoutSeconds",
        )

    /**
     * Primitive Boolean adapter shared by enableDynamicConfig and enableCache.
     */
    private val enableDynamicConfigAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "enableDynamicConfig",
        )

    private val cacheExpireTimeMsAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "cacheExpireTimeMs",
        )

    @Volatile
    private var constructorRef: Constructor<MultiLocationSourceConfig>? = null

    override fun fromJson(reader: JsonReader): MultiLocationSourceConfig {
        var sources: List<MultiLocationSourceItemConfig>? = null
        // These starting values reach a constructor only when their key was absent, and then the
        // still-set mask bit makes the defaults constructor use the declared default instead.
        var parallelTimeoutSeconds: Int? = 0
        var enableDynamicConfig: Boolean? = false
        var minSuccessCount: Int? = 0
        var enableCache: Boolean? = false
        var cacheExpireTimeMs: Long? = 0L
        reader.beginObject()
        // Starts with every bit set; bit i is cleared once option i is read, so any of the low six
        // bits still set after the loop marks a missing property.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are consumed along with their values, so unknown
                    // properties are ignored rather than failing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails here with Moshi's unexpected-null error naming
                    // the property and reader path, whereas a missing key leads to the default
                    // path.
                    sources =
                        sourcesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sources",
                                "sources",
                                reader,
                            )
                    // A repeated key overwrites the earlier value and clears the same bit again,
                    // so the last occurrence wins.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    parallelTimeoutSeconds =
                        parallelTimeoutSecondsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "parallelTimeoutSeconds",
                                "parallelTimeoutSeconds",
                                reader,
                            )
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    enableDynamicConfig =
                        enableDynamicConfigAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "enableDynamicConfig",
                                "enableDynamicConfig",
                                reader,
                            )
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    minSuccessCount =
                        parallelTimeoutSecondsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "minSuccessCount",
                                "minSuccessCount",
                                reader,
                            )
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    enableCache =
                        enableDynamicConfigAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "enableCache",
                                "enableCache",
                                reader,
                            )
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    cacheExpireTimeMs =
                        cacheExpireTimeMsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "cacheExpireTimeMs",
                                "cacheExpireTimeMs",
                                reader,
                            )
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // The mask equals this value only when all six low bits are cleared. For example, JSON
        // with only sources and enableCache clears bits 0 and 4, leaving 0xffffffee, so the
        // reflective branch fills the other four properties from their defaults.
        return if (mask == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            MultiLocationSourceConfig(
                sources as List<MultiLocationSourceItemConfig>,
                parallelTimeoutSeconds!!,
                enableDynamicConfig!!,
                minSuccessCount!!,
                enableCache!!,
                cacheExpireTimeMs!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MultiLocationSourceConfig> =
                this.constructorRef ?:
                    MultiLocationSourceConfig::class.java.getDeclaredConstructor(
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also {
                        // Stores the lookup so later objects with missing keys skip the reflection
                        // search.
                        this.constructorRef = it
                    }
            // Passes the six values in declared order, then the mask whose set bits select
            // defaults, then null for the marker parameter; values in defaulted positions are not
            // used.
            localConstructor.newInstance(
                sources,
                parallelTimeoutSeconds,
                enableDynamicConfig,
                minSuccessCount,
                enableCache,
                cacheExpireTimeMs,
                mask,
                /*DefaultConstructorMarker*/null,
            )
        }
    }

    /**
     * Writes every property, including ones equal to their defaults, in options order; a null
     * value is rejected rather than written.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: MultiLocationSourceConfig?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sources")
        sourcesAdapter.toJson(writer, value_.sources)
        writer.name("parallelTimeoutSeconds")
        parallelTimeoutSecondsAdapter.toJson(writer, value_.parallelTimeoutSeconds)
        writer.name("enableDynamicConfig")
        enableDynamicConfigAdapter.toJson(writer, value_.enableDynamicConfig)
        writer.name("minSuccessCount")
        parallelTimeoutSecondsAdapter.toJson(writer, value_.minSuccessCount)
        writer.name("enableCache")
        enableDynamicConfigAdapter.toJson(writer, value_.enableCache)
        writer.name("cacheExpireTimeMs")
        cacheExpireTimeMsAdapter.toJson(writer, value_.cacheExpireTimeMs)
        writer.endObject()
    }

    /**
     * The capacity of 47 is the exact final length: 21 for the prefix, 25 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(47) {
            append("GeneratedJsonAdapter(").append("MultiLocationSourceConfig").append(')')
        }
}
