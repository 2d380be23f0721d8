/*
 * Holds a pair of PositionNameItem values, vip and noVip, that Moshi builds from JSON and that
 * Android can pass between components in a Parcel. Both properties default to empty items, so
 * either may be missing from the JSON.
 */
package app.renratec.bind.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PositionName(
        val vip: PositionNameItem = PositionNameItem(),
        val noVip: PositionNameItem = PositionNameItem()
) : Parcelable {
       override fun describeContents(): Int = 0
       /**
        * Each item is written in turn, and CREATOR must read them back in this same order.
        */
       override fun writeToParcel(parcel: Parcel, flags: Int) {
               vip.writeToParcel(parcel, flags)
               noVip.writeToParcel(parcel, flags)
       }

       companion object {
               @JvmField
               val CREATOR: Parcelable.Creator<PositionName> = object : Parcelable.Creator<PositionName> {
                       override fun createFromParcel(parcel: Parcel): PositionName = PositionName(
                               PositionNameItem.CREATOR.createFromParcel(parcel),
                               PositionNameItem.CREATOR.createFromParcel(parcel)
                       )
                       override fun newArray(size: Int): Array<PositionName?> = arrayOfNulls(size)
               }
       }
}
