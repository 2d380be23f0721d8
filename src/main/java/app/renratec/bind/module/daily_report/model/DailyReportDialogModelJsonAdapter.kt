/*
 * Reads and writes the top-level DailyReportDialogModel by passing each of its six keys to a
 * nested adapter obtained from the same Moshi instance. fromJson fills local variables as matching
 * keys appear, skips any other key, and builds the model at the end, so missing sections stay
 * null. The arrive list goes through an adapter for a parameterized List type, which uses the
 * Arrive adapter for each element. toJson writes the six sections in a fixed order.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DailyReportDialogModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DailyReportDialogModel>() {
    /**
     * Indices 0 to 5 here match the branches of the when in fromJson.
     */
    private val options = JsonReader.Options.of("anniversary", "sleep", "walk", "play", "screen", "arrive")

    /**
     * Each nested adapter is resolved once, when this adapter is built, and reused on every call.
     */
    private val anniversaryAdapter = moshi.adapter<DailyReportDialogModelAnniversary>(
        DailyReportDialogModelAnniversary::class.java,
        emptySet(),
        "anniversary"
    )

    private val sleepAdapter = moshi.adapter<DailyReportDialogModelSleep>(
        DailyReportDialogModelSleep::class.java,
        emptySet(),
        "sleep"
    )

    private val walkAdapter = moshi.adapter<DailyReportDialogModelWalk>(
        DailyReportDialogModelWalk::class.java,
        emptySet(),
        "walk"
    )

    private val playAdapter = moshi.adapter<DailyReportDialogModelPlay>(
        DailyReportDialogModelPlay::class.java,
        emptySet(),
        "play"
    )

    private val screenAdapter = moshi.adapter<DailyReportDialogModelScreen>(
        DailyReportDialogModelScreen::class.java,
        emptySet(),
        "screen"
    )

    /**
     * Types.newParameterizedType describes List of DailyReportDialogModelArrive, so Moshi returns
     * a list adapter that decodes each array element with the element adapter.
     */
    private val arriveAdapter = moshi.adapter<List<DailyReportDialogModelArrive>?>(
        Types.newParameterizedType(
            List::class.java,
            DailyReportDialogModelArrive::class.java
        ),
        emptySet(),
        "arrive"
    )

    override fun fromJson(reader: JsonReader): DailyReportDialogModel {
        var anniversary: DailyReportDialogModelAnniversary? = null
        var sleep: DailyReportDialogModelSleep? = null
        var walk: DailyReportDialogModelWalk? = null
        var play: DailyReportDialogModelPlay? = null
        var screen: DailyReportDialogModelScreen? = null
        var arrive: List<DailyReportDialogModelArrive>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is skipped along with its whole value, including any nested
                    // object or array.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> anniversary = anniversaryAdapter.fromJson(reader)

                1 -> sleep = sleepAdapter.fromJson(reader)

                2 -> walk = walkAdapter.fromJson(reader)

                3 -> play = playAdapter.fromJson(reader)

                4 -> screen = screenAdapter.fromJson(reader)

                5 -> arrive = arriveAdapter.fromJson(reader)
            }
        }

        reader.endObject()

        return DailyReportDialogModel(
            anniversary = anniversary,
            sleep = sleep,
            walk = walk,
            play = play,
            screen = screen,
            arrive = arrive
        )
    }

    /**
     * Rejects null with IllegalArgumentException. Each section, including a null one, is handed to
     * its own adapter.
     */
    override fun toJson(writer: JsonWriter, value: DailyReportDialogModel?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        writer.beginObject()

        writer.name("anniversary")
        anniversaryAdapter.toJson(writer, value.anniversary)

        writer.name("sleep")
        sleepAdapter.toJson(writer, value.sleep)

        writer.name("walk")
        walkAdapter.toJson(writer, value.walk)

        writer.name("play")
        playAdapter.toJson(writer, value.play)

        writer.name("screen")
        screenAdapter.toJson(writer, value.screen)

        writer.name("arrive")
        arriveAdapter.toJson(writer, value.arrive)

        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("DailyReportDialogModel")
        append(')')
    }
}
