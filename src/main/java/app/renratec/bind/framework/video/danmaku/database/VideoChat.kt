/*
 * Holds one chat message: text, time, integer type, send and delivery flags, an optional id and
 * read marker, and flags for what the bubble shows. Moshi can read it, and Android can pass it as
 * a Parcelable. Equality, hashing and toString cover all eleven constructor properties by hand,
 * and writeToParcel and createFromParcel must handle them in the same order, so a new property has
 * to be added in all five places.
 */
package app.renratec.bind.framework.video.danmaku.database

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VideoChat(
    var content: String = "",
    var time: Long,
    val type: Int = 0,
    var isSending: Boolean = false,
    var isSuccess: Boolean = false,
    var id: Long? = null,
    var isRead: Int? = 0,
    var isShowAvatar: Boolean = true, // 判断是否显示头像
    var isShowBubbleTail: Boolean = true, // 判断是否显示气泡的尾部
    var isShowMsgTime: Boolean = true, // 是否显示消息时间
    var isShowReadStatus: Boolean = false // 是否显示已读未读
    ) : Parcelable {

    /**
     * True only for type codes 20 and 21.
     */
    val isSpecialType: Boolean
        get() = type == 21 || type == 20

    /**
     * Widens isSpecialType with type codes 7 and 8.
     */
    val isSpecialTypeWide: Boolean
        get() = type == 21 || type == 20 || type == 7 || type == 8

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor property, so two messages are equal only when their state and
     * display flags match too; the two derived flags follow from type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoChat) return false
        return content == other.content &&
                time == other.time &&
                type == other.type &&
                isSending == other.isSending &&
                isSuccess == other.isSuccess &&
                id == other.id &&
                isRead == other.isRead &&
                isShowAvatar == other.isShowAvatar &&
                isShowBubbleTail == other.isShowBubbleTail &&
                isShowMsgTime == other.isShowMsgTime &&
                isShowReadStatus == other.isShowReadStatus
    }

    /**
     * Mixes the same properties as equals in the same order, with booleans as 1 or 0 and null as
     * 0, so equal messages always hash equally.
     */
    override fun hashCode(): Int {
        var result = content.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + type
        result = 31 * result + (if (isSending) 1 else 0)
        result = 31 * result + (if (isSuccess) 1 else 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (isRead?.hashCode() ?: 0)
        result = 31 * result + (if (isShowAvatar) 1 else 0)
        result = 31 * result + (if (isShowBubbleTail) 1 else 0)
        result = 31 * result + (if (isShowMsgTime) 1 else 0)
        result = 31 * result + (if (isShowReadStatus) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "VideoChat(content=$content, time=$time, type=$type, isSending=$isSending, isSuccess=$isSuccess, id=$id, isRead=$isRead, isShowAvatar=$isShowAvatar, isShowBubbleTail=$isShowBubbleTail, isShowMsgTime=$isShowMsgTime, isShowReadStatus=$isShowReadStatus)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeLong(time)
        parcel.writeInt(type)
        parcel.writeInt(if (isSending) 1 else 0)
        parcel.writeInt(if (isSuccess) 1 else 0)
        // Nullable fields are written as a 1 or 0 presence flag, followed by the value only when
        // present; createFromParcel reads the flag first to know whether a value follows.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        } else {
            parcel.writeInt(0)
        }
        if (isRead != null) {
            parcel.writeInt(1)
            parcel.writeInt(isRead!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (isShowAvatar) 1 else 0)
        parcel.writeInt(if (isShowBubbleTail) 1 else 0)
        parcel.writeInt(if (isShowMsgTime) 1 else 0)
        parcel.writeInt(if (isShowReadStatus) 1 else 0)
    }

    /**
     * Naming the companion CREATOR exposes it as the static field Android looks up to rebuild a
     * VideoChat from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<VideoChat> {
        override fun createFromParcel(parcel: Parcel): VideoChat {
            // Reads back in exactly the write order; content is a non-null String when written, so
            // the !! holds for parcels produced by writeToParcel.
            return VideoChat(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VideoChat?> {
            return arrayOfNulls(size)
        }
    }
}
