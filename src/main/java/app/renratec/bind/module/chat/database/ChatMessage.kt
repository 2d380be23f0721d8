/*
 * Models one chat message as a mutable data class that Moshi can serialize and that can pass
 * through an Android Parcel. Equality and hashing cover all eleven constructor fields, so changing
 * a var such as isSending or isRead changes both. A message must not be mutated while it is held
 * as a hash key. The type helpers test the numeric type against fixed sets that overlap, so one
 * type can belong to several groups. writeToParcel and ChatMessageCreator must use the same field
 * order and encoding.
 */
package app.renratec.bind.module.chat.database

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

/**
 * time has no default, so callers must always pass it, and the generated Moshi adapter requires it
 * in the JSON.
 */
@JsonClass(generateAdapter = true)
data class ChatMessage(
    // 消息内容
    var content: String = "",
    // 消息时间
    var time: Long,
    // 消息类型
    val type: Int = 0,
    // 是否发送中
    var isSending: Boolean = false,
    // 是否发送成功
    var isSuccess: Boolean = false,
    // 消息ID
    var id: Long? = null,
    // 是否已读
    var isRead: Int? = 0,
    // 是否需要展示头像
    var isShowAvatar: Boolean = true,
    // 是否需要展示气泡小尾巴
    var isShowBubbleTail: Boolean = true,
    // 是否需要展示发送时间
    var isShowMsgTime: Boolean = true,
    // 是否需要展示已读状态
    var isShowReadStatus: Boolean = false
): Parcelable {
    /**
     * Returning 0 means no special objects such as file descriptors are in the parcel contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatMessage) return false
        if (content != other.content) return false
        if (time != other.time) return false
        if (type != other.type) return false
        if (isSending != other.isSending) return false
        if (isSuccess != other.isSuccess) return false
        if (id != other.id) return false
        if (isRead != other.isRead) return false
        if (isShowAvatar != other.isShowAvatar) return false
        if (isShowBubbleTail != other.isShowBubbleTail) return false
        if (isShowMsgTime != other.isShowMsgTime) return false
        if (isShowReadStatus != other.isShowReadStatus) return false
        return true
    }

    /**
     * Fields are combined in the same order as equals with the 31 multiplier. Null id or isRead
     * contribute 0, so equal messages always hash equally.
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

    /**
     * Both codes also appear in other groups: 25 is in isCardMessage, isMediaMessage and
     * isAttachmentMessage, and 24 is in isSpecialMessage, isRichMessage and isAttachmentMessage.
     */
    fun isFlaggedType(): Boolean {
        return type == 25
                || type == 24
    }

    /**
     * True for any of 25, 21, 10, 26, 9, 24 or 20.
     */
    fun isBubbleMessage(): Boolean {
        return isCardMessage() || isSpecialMessage()
    }

    /**
     * Matches four distinct codes: 25, 21, 10 and 26.
     */
    fun isCardMessage(): Boolean {
        return type == 25
                || type == 21
                || type == 21
                || type == 10
                || type == 26
    }

    fun isMediaMessage(): Boolean {
        return type == 17
                || type == 22
                || type == 12
                || type == 25
                || type == 26
                || type == 21
    }

    fun isSpecialMessage(): Boolean {
        return type == 9
                || type == 24
                || type == 20
    }

    fun isRichMessage(): Boolean {
        return type == 18
                || type == 23
                || type == 11
                || type == 24
                || type == 20
                || type == 2
                || type == 3
                || type == 4
                || type == 6
                || type == 7
                || type == 8
    }

    fun isAttachmentMessage(): Boolean {
        return type == 8
                || type == 24
                || type == 25
                || type == 26
                || type == 20
                || type == 21
                || type == 7
                || type == 22
                || type == 23
    }

    /**
     * Every code here (21, 20, 7, 8) is also in isAttachmentMessage.
     */
    fun isOutgoingType(): Boolean {
        return type == 21
                || type == 20
                || type == 7
                || type == 8
    }

    /**
     * Nullable id and isRead are each preceded by a 1 or 0 presence int so the reader knows
     * whether a value follows. Booleans are written as the ints 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(content)
        out.writeLong(time)
        out.writeInt(type)
        out.writeInt(if (isSending) 1 else 0)
        out.writeInt(if (isSuccess) 1 else 0)
        if (id != null) {
            out.writeInt(1)
            out.writeLong(id!!)
        } else {
            out.writeInt(0)
        }
        if (isRead != null) {
            out.writeInt(1)
            out.writeInt(isRead!!)
        } else {
            out.writeInt(0)
        }
        out.writeInt(if (isShowAvatar) 1 else 0)
        out.writeInt(if (isShowBubbleTail) 1 else 0)
        out.writeInt(if (isShowMsgTime) 1 else 0)
        out.writeInt(if (isShowReadStatus) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatMessage> = ChatMessageCreator()
    }

    /**
     * 内部类实现 Creator 接口
     */
    class ChatMessageCreator : Parcelable.Creator<ChatMessage> {
        override fun createFromParcel(parcel: Parcel): ChatMessage {
            // Named arguments are evaluated in the order listed, so the reads follow writeToParcel
            // exactly. content was written from a non-null String, so the !! holds for parcels
            // produced by writeToParcel.
            val message = ChatMessage(
                content = parcel.readString()!!,
                time = parcel.readLong(),
                type = parcel.readInt(),
                isSending = parcel.readInt() != 0,
                isSuccess = parcel.readInt() != 0,
                id = if (parcel.readInt() != 0) parcel.readLong() else null,
                isRead = if (parcel.readInt() != 0) parcel.readInt() else null,
                isShowAvatar = parcel.readInt() != 0,
                isShowBubbleTail = parcel.readInt() != 0,
                isShowMsgTime = parcel.readInt() != 0,
                isShowReadStatus = parcel.readInt() != 0
            )
            return message
        }

        /**
         * Every slot starts as null, and the platform fills them when unparceling an array.
         */
        override fun newArray(size: Int): Array<ChatMessage?> {
            return arrayOfNulls(size)
        }
    }
}
