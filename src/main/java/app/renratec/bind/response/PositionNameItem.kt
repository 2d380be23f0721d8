/*
 * Holds six text fields for one position entry, each defaulting to the empty string, and
 * serializes them both to JSON through Moshi and to an Android Parcel. Only tripThumb can be
 * reassigned after construction.
 */
package app.renratec.bind.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PositionNameItem(
        val title: String = "",
        val tag: String = "",
        val head: String = "",
        val body: String = "",
        var tripThumb: String = "",
        val icon: String = ""
) : Parcelable {
       override fun describeContents(): Int = 0
       /**
        * Fields are written in declaration order. createFromParcel reads them by position, so
        * reordering either side shifts every value into the wrong property.
        */
       override fun writeToParcel(parcel: Parcel, flags: Int) {
               parcel.writeString(title)
               parcel.writeString(tag)
               parcel.writeString(head)
               parcel.writeString(body)
               parcel.writeString(tripThumb)
               parcel.writeString(icon)
       }

       companion object {
               @JvmField
               val CREATOR: Parcelable.Creator<PositionNameItem> = object : Parcelable.Creator<PositionNameItem> {
                       // Every string was written non-null, so the !! assertions hold for any
                       // Parcel produced by writeToParcel.
                       override fun createFromParcel(parcel: Parcel): PositionNameItem = PositionNameItem(
                               parcel.readString()!!,
                               parcel.readString()!!,
                               parcel.readString()!!,
                               parcel.readString()!!,
                               parcel.readString()!!,
                               parcel.readString()!!
                       )
                       override fun newArray(size: Int): Array<PositionNameItem?> = arrayOfNulls(size)
               }
       }
}
