/*
 * Reads and writes DailyReportDialogModelAnniversary as a JSON object with the keys startAt,
 * diffDays and set. fromJson records in a bit mask which keys it saw. If all three were present it
 * calls the plain constructor; otherwise it calls the reflective default-argument constructor, so
 * omitted keys take the class defaults. That constructor is looked up once and cached in
 * constructorRef. toJson writes the three keys in a fixed order through the boxed-type adapters.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * @see app.renratec.bind.module.daily_report.model.DailyReportDialogModelAnniversary
 */
class DailyReportDialogModelAnniversaryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DailyReportDialogModelAnniversary>() {
    /**
     * The index of each name here is the value selectName returns, and the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("startAt", "diffDays", "set")

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "startAt")

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "diffDays")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "set")

    /**
     * Caches the default-argument constructor. Volatile makes a value set by one thread visible to
     * other threads, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DailyReportDialogModelAnniversary>? = null

    override fun fromJson(reader: JsonReader): DailyReportDialogModelAnniversary {
        reader.beginObject()

        var startAt: Long? = null
        var diffDays: Int? = null
        var set: Boolean? = null

        // All bits start set, and reading key i clears bit i, so a bit that is still set means
        // that key was never seen. An explicit JSON null still clears its bit, so that field stays
        // null instead of taking the default.
        var mask = 0xFFFFFFFF.toInt()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    startAt = longAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    diffDays = intAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    set = booleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
            }
        }

        reader.endObject()

        // 0xFFFFFFF8 is all ones with bits 0 to 2 cleared, which means all three keys were read
        // and no defaults are needed.
        if (mask == 0xFFFFFFF8.toInt()) {
            return DailyReportDialogModelAnniversary(startAt, diffDays, set)
        }

        // Looks up the synthetic constructor that takes the three boxed fields, the mask as a
        // primitive int and a marker. Example: if only diffDays is present the mask is 0xFFFFFFFD,
        // so bits 0 and 2 make it use 0 for startAt and false for set.
        val localConstructor = this.constructorRef ?: DailyReportDialogModelAnniversary::class.java.getDeclaredConstructor(
            Long::class.javaObjectType,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java,
        ).also { this.constructorRef = it }

        // The trailing null fills the DefaultConstructorMarker slot.
        return localConstructor.newInstance(
            startAt,
            diffDays,
            set,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DailyReportDialogModelAnniversary?) {
        // Accepts only non-null values; callers that need to write null must wrap this adapter
        // with nullSafe.
        requireNotNull(value_) {
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        }

        writer.beginObject()
        writer.name("startAt")
        this.longAdapter.toJson(writer, value_.startAt)

        writer.name("diffDays")
        this.intAdapter.toJson(writer, value_.diffDays)

        writer.name("set")
        this.booleanAdapter.toJson(writer, value_.set)

        writer.endObject()
    }

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(")
        append("DailyReportDialogModelAnniversary")
        append(')')
    }
}
