/*
 * Wraps a list of title, number and unit entries that can travel through JSON or an Android
 * Parcel. Parceling is done by hand: writeToParcel flattens the list and the nested creator
 * rebuilds it, so both must keep the same layout.
 */
package app.renratec.bind.module.chat.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * {                               // 拓展内容
 *     "content": [{
 *         "title": "累计徒步里程",
 *         "num": "800",
 *         "unit": "km"
 *     }, {
 *         "title": "总爬升",
 *         "num": "700",
 *         "unit": "m"
 *     }, {
 *         "title": "剩余距离",
 *         "num": "100",
 *         "unit": "m"
 *     }, {
 *         "title": "平均速度",
 *         "num": "10",
 *         "unit": "km/h"
 *     }]
 * }
 */
@JsonClass(generateAdapter = true)
data class ExtraData(val content: List<ExtraTextContentData> = listOf()) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The layout is the item count followed by each item's own fields, and createFromParcel
        // reads them back in the same order.
        out.writeInt(content.size)
        content.forEach {
            it.writeToParcel(out, flags)
        }
    }

    class ExtraDataCreator : Parcelable.Creator<ExtraData> {
        override fun createFromParcel(parcel: Parcel): ExtraData {
            val size = parcel.readInt()
            // The count read from the parcel presizes the list; a count of zero gives an ExtraData
            // with an empty list.
            val items = ArrayList<ExtraTextContentData>(size)
            for (i in 0 until size) {
                items.add(ExtraTextContentData.CREATOR.createFromParcel(parcel))
            }
            return ExtraData(items)
        }

        override fun newArray(size: Int): Array<ExtraData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraData> = ExtraDataCreator()
    }
}
