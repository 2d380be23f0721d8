/*
 * Holds one title, number and unit triple, all stored as strings, and parcels it by hand as three
 * strings in a fixed order.
 */
package app.renratec.bind.module.chat.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * {
 *     "title": "累计徒步里程",
 *     "num": "800",
 *     "unit": "km"
 * }
 */
@JsonClass(generateAdapter = true)
data class ExtraTextContentData(val title: String = "", val num: String = "", val unit: String = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // ExtraData writes each of its items with this method, so this layout is also part of
        // ExtraData's parcel format.
        out.writeString(title)
        out.writeString(num)
        out.writeString(unit)
    }
    class ExtraTextContentDataCreator : Parcelable.Creator<ExtraTextContentData> {
        override fun createFromParcel(parcel: Parcel): ExtraTextContentData {
            // Reads must follow the write order of title, num, unit; a null string in the parcel
            // would throw at the non-null assertion.
            return ExtraTextContentData(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ExtraTextContentData?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraTextContentData> = ExtraTextContentDataCreator()
    }
}
