/*
 * Converts TrackInfoData to and from a JSON object with the keys bean and listInfo, and hands each
 * value to the Moshi adapter for its type. Neither property has a default, so there is no mask and
 * no reflective constructor. A missing key fails after the object ends, and an explicit null fails
 * as soon as it is read.
 */
package app.renratec.bind.response

import app.renratec.bind.util.account.bean.FootmarkSegmentLatLngListData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrackInfoDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrackInfoData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bean",
      "listInfo")

  /**
   * Both nested adapters are resolved once, when this adapter is built, from the same Moshi
   * instance.
   */
  private val beanAdapter: JsonAdapter<PositionSegmentResponse> =
          moshi.adapter(PositionSegmentResponse::class.java, emptySet(), "bean")

  private val listInfoAdapter: JsonAdapter<FootmarkSegmentLatLngListData> =
          moshi.adapter(FootmarkSegmentLatLngListData::class.java, emptySet(),
          "listInfo")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TrackInfoData").append(')')
  }

  override fun fromJson(reader: JsonReader): TrackInfoData {
    var bean: PositionSegmentResponse? = null
    var listInfo: FootmarkSegmentLatLngListData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped with their values rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          bean = beanAdapter.fromJson(reader)
          if (bean == null) {
            throw Util.unexpectedNull("bean", "bean", reader)
          }
        }
        1 -> {
          listInfo = listInfoAdapter.fromJson(reader)
          if (listInfo == null) {
            throw Util.unexpectedNull("listInfo", "listInfo", reader)
          }
        }
        else -> continue
      }
    }
    reader.endObject()
    // The missing-key checks run only after endObject, so the whole object is consumed before a
    // missing key is reported.
    return TrackInfoData(
        bean = bean ?: throw Util.missingProperty("bean", "bean", reader),
        listInfo = listInfo ?: throw Util.missingProperty("listInfo", "listInfo", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TrackInfoData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bean")
    beanAdapter.toJson(writer, value_.bean)
    writer.name("listInfo")
    listInfoAdapter.toJson(writer, value_.listInfo)
    writer.endObject()
  }
}
