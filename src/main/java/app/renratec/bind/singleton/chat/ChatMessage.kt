/*
 * Holds one chat message's text, timestamp, integer type code, sending and delivery state,
 * optional id and read data, and display flags. It crosses process boundaries through Parcel and
 * converts to and from JSON through its generated Moshi adapter. `writeToParcel` and
 * `createFromParcel` must handle the twelve fields in the same order, since a Parcel stores no
 * field names. The `is…Type` predicates sort type codes into sets that overlap, so one code can
 * satisfy several of them.
 */
package app.renratec.bind.singleton.chat

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

/**
 * `time` is the only constructor parameter without a default, so every construction path must
 * supply it; every other field falls back to the default shown when omitted.
 */
@JsonClass(generateAdapter = true)
class ChatMessage(
    var content: String = "",

    var time: Long,

    val type: Int = 0,

    var isSending: Boolean = false,

    var isSuccess: Boolean = false,
    var id: Long? = null,


    var isRead: Int? = 0,
    var readTime: Long? = 0,

    var isShowAvatar: Boolean = true,
    var isShowBubbleTail: Boolean = true,
    var isShowMsgTime: Boolean = true,

    var isShowReadStatus: Boolean = false
) : Parcelable {
    /**
     * Reads fields in exactly the order `writeToParcel` writes them. Each nullable field is
     * preceded by an int flag: 1 means a value follows and 0 means null. For example, id = null is
     * written as the single int 0 and read back as null without consuming a long.
     */
    companion object CREATOR : Parcelable.Creator<ChatMessage> {
        override fun createFromParcel(parcel: Parcel): ChatMessage {
            return ChatMessage(
                content = parcel.readString()!!,
                time = parcel.readLong(),
                type = parcel.readInt(),
                isSending = parcel.readInt() != 0,
                isSuccess = parcel.readInt() != 0,
                id = if (parcel.readInt() != 0) parcel.readLong() else null,
                isRead = if (parcel.readInt() != 0) parcel.readInt() else null,
                readTime = if (parcel.readInt() != 0) parcel.readLong() else null,
                isShowAvatar = parcel.readInt() != 0,
                isShowBubbleTail = parcel.readInt() != 0,
                isShowMsgTime = parcel.readInt() != 0,
                isShowReadStatus = parcel.readInt() != 0
            )
        }

        /**
         * Returns a typed array of nulls of the requested size, as Parcelable array unmarshalling
         * requires.
         */
        override fun newArray(size: Int): Array<ChatMessage?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(content)
        out.writeLong(time)
        out.writeInt(type)
        out.writeInt(if (isSending) 1 else 0)
        out.writeInt(if (isSuccess) 1 else 0)
        // The `let` block returns Unit, which is never null, so the elvis branch runs only when
        // `id` is null and writes the 0 flag alone.
        id?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
        isRead?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
        readTime?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
        out.writeInt(if (isShowAvatar) 1 else 0)
        out.writeInt(if (isShowBubbleTail) 1 else 0)
        out.writeInt(if (isShowMsgTime) 1 else 0)
        out.writeInt(if (isShowReadStatus) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Compares all twelve fields, including the mutable display and status flags, so two messages
     * that differ only in `isSending` are not equal.
     */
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
        if (readTime != other.readTime) return false
        if (isShowAvatar != other.isShowAvatar) return false
        if (isShowBubbleTail != other.isShowBubbleTail) return false
        if (isShowMsgTime != other.isShowMsgTime) return false
        if (isShowReadStatus != other.isShowReadStatus) return false

        return true
    }

    /**
     * Combines the same twelve fields as `equals` with multiplier 31, so equal messages hash
     * alike. Changing any var after storing the message in a hash-based collection changes its
     * hash.
     */
    override fun hashCode(): Int {
        var result = content.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + type
        result = 31 * result + isSending.hashCode()
        result = 31 * result + isSuccess.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (isRead?.hashCode() ?: 0)
        result = 31 * result + (readTime?.hashCode() ?: 0)
        result = 31 * result + isShowAvatar.hashCode()
        result = 31 * result + isShowBubbleTail.hashCode()
        result = 31 * result + isShowMsgTime.hashCode()
        result = 31 * result + isShowReadStatus.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatMessage(content=$content, time=$time, type=$type, isSending=$isSending, isSuccess=$isSuccess, id=$id, isRead=$isRead, readTime=$readTime, isShowAvatar=$isShowAvatar, isShowBubbleTail=$isShowBubbleTail, isShowMsgTime=$isShowMsgTime, isShowReadStatus=$isShowReadStatus)"
    }

    /**
     * Codes 20 and 24 are text types and also notice, pinned and system types.
     */
    fun isTextType(): Boolean {
        return type == 0
                || type == 14
                || type == 16
                || type == 20
                || type == 24
    }

    fun isMediaType(): Boolean = type == 18
            || type == 11
            || type == 17
            || type == 12
            || type == 22
            || type == 23
            || type == 2


    /**
     * Type 24 satisfies this check through `isNoticeType` even though it is not a custom type.
     */
    fun isSpecialType(): Boolean = isCustomType() || isNoticeType()

    fun isCustomType(): Boolean = type == 25
            || type == 21
            || type == 21
            || type == 10
            || type == 26

    /**
     * Every rich code (25, 26, 21) is also a custom code, so `isRichType` implies `isCustomType`.
     */
    fun isRichType(): Boolean = type == 25
            || type == 26
            || type == 21

    fun isNoticeType(): Boolean = type == 9
            || type == 24
            || type == 20

    fun isPinnedType(): Boolean = type == 24
            || type == 20
            || type == 3
            || type == 4
            || type == 6
            || type == 7
            || type == 8

    /**
     * Codes 22 and 23 count as both system and media types.
     */
    fun isSystemType(): Boolean = type == 8
            || type == 24
            || type == 25
            || type == 26
            || type == 20
            || type == 21
            || type == 7
            || type == 22
            || type == 23

    /**
     * Returns false for 0, 1, 13, 14, 15 and 16. The text codes 0, 14 and 16 are therefore not
     * displayable, while text codes 20 and 24 are.
     */
    fun isDisplayable() = !(type == 0
            || type == 1
            || type == 14
            || type == 13
            || type == 16
            || type == 15)
}
