/*
 * Carries the dynamic-notice settings between screens as a Parcelable, and through JSON via a
 * generated adapter. The parcel format is positional: writeToParcel writes two ints and a string,
 * and CREATOR reads them back in the same order. Any field change therefore has to be made in both
 * places.
 */
package app.renratec.bind.module.small_report.network

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafeGuardDynamicConfig(
    var dynamicNotice: Int = 0,
    var dynamicNoticeMode: Int = 1,
    var dynamicNoticeTime: String = ""
) : Parcelable {
    /**
     * Joins the three fields with no separator; for example the defaults 0, 1 and "" give "01".
     */
    fun toSummary(): String {
        return "$dynamicNotice$dynamicNoticeMode$dynamicNoticeTime"
    }

    /**
     * Only the value 1 counts as on.
     */
    val isDynamicNotice: Boolean
        get() = dynamicNotice == 1

    override fun toString(): String {
        return "dynamicNotice:$dynamicNotice/dynamicNoticeMode:$dynamicNoticeMode/dynamicNoticeTime:$dynamicNoticeTime"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(dynamicNotice)
        dest.writeInt(dynamicNoticeMode)
        dest.writeString(dynamicNoticeTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SafeGuardDynamicConfig> = object : Parcelable.Creator<SafeGuardDynamicConfig> {
            override fun createFromParcel(source: Parcel?): SafeGuardDynamicConfig {
                // A null parcel fails here with a NullPointerException. Because dynamicNoticeTime
                // is a non-null String when written, the later !! holds for parcels produced by
                // writeToParcel.
                source!!
                val dynamicNotice = source.readInt()
                val dynamicNoticeMode = source.readInt()
                val dynamicNoticeTime = source.readString()
                return SafeGuardDynamicConfig(
                    dynamicNotice = dynamicNotice,
                    dynamicNoticeMode = dynamicNoticeMode,
                    dynamicNoticeTime = dynamicNoticeTime!!
                )
            }

            override fun newArray(size: Int): Array<out SafeGuardDynamicConfig?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
