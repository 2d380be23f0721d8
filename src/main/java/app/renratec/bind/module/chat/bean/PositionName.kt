/*
 * Holds a pair of PositionNameItem values, vip and noVip, with value equality. It parcels them by
 * writing each item's fields back to back, with no length or marker between the two items.
 */
package app.renratec.bind.module.chat.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PositionName(val vip: PositionNameItem = PositionNameItem(), val noVip: PositionNameItem = PositionNameItem()) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PositionName) {
            return false
        }
        if (this.vip != other.vip) {
            return false
        }
        return this.noVip == other.noVip
    }

    override fun hashCode(): Int {
        // Combines the two item hashes with the usual 31 multiplier, so it stays consistent with
        // equals, which compares the same two fields.
        return (this.vip.hashCode() * 31) + this.noVip.hashCode()
    }

    override fun toString(): String {
        return "PositionName(vip=" + this.vip + ", noVip=" + this.noVip + ")"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads the two items in this same order, so swapping these writes would
        // swap vip and noVip on restore.
        this.vip.writeToParcel(out, flags)
        this.noVip.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PositionName> = PositionNameCreator()
    }

    class PositionNameCreator : Parcelable.Creator<PositionName> {
        override fun createFromParcel(parcel: Parcel): PositionName {
            val creator = PositionNameItem.CREATOR
            return PositionName(creator.createFromParcel(parcel), creator.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<PositionName?> {
            return arrayOfNulls(size)
        }
    }
}
