/*
 * Holds a title, num and unit string triple, each defaulting to an empty string when absent from
 * JSON, and writes the three to a Parcel in a fixed order that createFromParcel reads back.
 */
package app.renratec.bind.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtraTextContentData(
    val title: String = "",
    val num: String = "",
    val unit: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(num)
        parcel.writeString(unit)
    }

    override fun describeContents(): Int = 0

    class ExtraTextContentDataCreator : Parcelable.Creator<ExtraTextContentData> {
        override fun createFromParcel(parcel: Parcel): ExtraTextContentData {
            // Reads must follow the title, num, unit write order; the !! relies on writeToParcel
            // having written the non-null strings.
            return ExtraTextContentData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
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
