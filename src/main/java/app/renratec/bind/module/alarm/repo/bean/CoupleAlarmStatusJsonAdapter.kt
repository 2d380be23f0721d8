/*
 * Converts CoupleAlarmStatus to and from a JSON object with the keys mine, otherSideUid and
 * otherSide. Reading walks the object key by key and matches each name against a fixed option
 * list. Both status fields go through one SleepStatus adapter taken from the given Moshi, and the
 * uid goes through a String adapter. A key that is absent from the input leaves its field null.
 */
package app.renratec.bind.module.alarm.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CoupleAlarmStatusJsonAdapter(moshi: Moshi) : JsonAdapter<CoupleAlarmStatus>() {
    /**
     * The index order here is what the when branches in fromJson expect: 0 is mine, 1 is
     * otherSideUid and 2 is otherSide.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mine", "otherSideUid", "otherSide")

    private val mineAdapter: JsonAdapter<SleepStatus?> = moshi.adapter(SleepStatus::class.java, emptySet(), "mine")

    private val otherSideUidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "otherSideUid")

    @Override
    override fun fromJson(reader: JsonReader): CoupleAlarmStatus {
        reader.beginObject()
        var mine: SleepStatus? = null
        var otherSideUid: String? = null
        var otherSide: SleepStatus? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key such as "extra" makes selectName return -1, so its name and
                    // value are both skipped and parsing goes on with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> mine = mineAdapter.fromJson(reader)
                1 -> otherSideUid = otherSideUidAdapter.fromJson(reader)
                // otherSide has the same SleepStatus type as mine, so it reuses mine's adapter.
                2 -> otherSide = mineAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CoupleAlarmStatus(
            mine = mine,
            otherSideUid = otherSideUid,
            otherSide = otherSide
        )
    }

    @Override
    override fun toJson(writer: JsonWriter, value_: CoupleAlarmStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mine")
        mineAdapter.toJson(writer, value_.mine)
        writer.name("otherSideUid")
        otherSideUidAdapter.toJson(writer, value_.otherSideUid)
        writer.name("otherSide")
        mineAdapter.toJson(writer, value_.otherSide)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CoupleAlarmStatus").append(')')
    }
}
