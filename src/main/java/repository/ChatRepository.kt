/*
 * Stores and queries chat messages in the "t_chat" table of the WCDB database supplied by
 * DatabaseFacade. The database is looked up on every call, and when it is null the data methods
 * return early with nothing, null or an empty list. WCDBException is caught inside each data
 * method and never propagates; it is printed, logged or turned into a null or empty result. Writes
 * go through saveMessage, which inserts or updates depending on whether id is null, and an insert
 * reads the row back to copy the database id onto the entity. Reads match messages in either
 * direction between selfUid and partnerUid and page by send time; the image pages use a (sendTime,
 * msgId) cursor and fetch one extra row to decide hasMore.
 */
package repository

import app.bridge2.DebugReportBridge
import app.bridge2.JsonBridge
import chat.ChatMessage
import chat.ChatMessageTable
import com.tencent.wcdb.base.WCDBException
import com.tencent.wcdb.core.Database
import com.tencent.wcdb.winq.Order
import enums.MessageStatus
import enums.MessageType
import app.facade.DatabaseFacade
import app.renratec.request.ChatMessageTextPageRequest
import result.MessagePageResult
import result.PagedMessageResult

internal object ChatRepository {
    /**
     * Escape character used both by escapeLikePattern and by the ESCAPE clause in searchTextPage;
     * the two must stay identical or escaped wildcards would be read as real ones.
     */
    private const val LIKE_ESCAPE = "!"

    /**
     * Resolved through DatabaseFacade on each access rather than cached, so every call sees the
     * current database or null.
     */
    private val database: Database?
        get() = DatabaseFacade.database

    /**
     * 函数说明：插入单条消息，插入后按 msgId 回查，把数据库生成的 id 回写到实体上。
     */
    suspend fun insertMessage(entity: ChatMessage) {
        // With no database the entity is left untouched and its id stays null.
        val db = database ?: return
        try {
            db.insertObject(entity, ChatMessageTable.allFields(),"t_chat")

            // Reads the row back by msgId to pick up the database id; ordering by id descending
            // picks the row just inserted even when msgId is not unique.
            val inserted = db.getFirstObject(
                ChatMessageTable.allFields(),
                "t_chat",
                ChatMessageTable.MSG_ID.eq(entity.msgId),
                ChatMessageTable.ID.order(Order.Desc)
            )
            // If the read-back fails or finds another msgId, id stays null, so a later saveMessage
            // on the same entity takes the insert path again.
            if (inserted != null && inserted.msgId == entity.msgId) {
                entity.id = inserted.id
            }
        } catch (e: WCDBException) {
            // The failure is only printed; the caller cannot tell that the insert did not happen.
            e.printStackTrace()
        }
    }

    /**
     * 函数说明：按 id 更新单条消息，id 为空时不处理。
     */
    suspend fun updateMessage(entity: ChatMessage) {
        val db = database ?: return
        // Without an id there is no row to target; this method does not fall back to inserting,
        // only saveMessage makes that choice.
        val messageId = entity.id ?: return
        try {
            // Overwrites every column of the row whose id matches, so fields left unset on the
            // entity are written as they are.
            db.updateObject(
                entity,
                ChatMessageTable.allFields(),
                "t_chat",
                ChatMessageTable.ID.eq(messageId)
            )
        } catch (e: WCDBException) {
            e.printStackTrace()
        }
    }

    /**
     * 函数说明：保存单条消息，根据 id 判断自动走插入或更新。
     */
    suspend fun saveMessage(entity: ChatMessage) {
        // A null id marks an entity that has not yet been inserted; after a successful insert the
        // read-back gives it an id, so the next save becomes an update.
        if (entity.id == null) {
            insertMessage(entity)
        } else {
            updateMessage(entity)
        }
    }

    /**
     * 函数说明：保存消息列表，逐条调用 saveMessage 处理。
     */
    suspend fun saveMessageList(entityList: List<ChatMessage>) {
        if (entityList.isEmpty()) return
        // Each entity is saved separately with no transaction here, and errors are swallowed per
        // entity, so a failure partway leaves the earlier entities saved.
        for (entity in entityList) {
            saveMessage(entity)
        }
    }

    /**
     * 函数说明：根据消息ID获取单条消息。
     */
    suspend fun getMessageById(msgId: String): ChatMessage? {
        val db = database ?: return null
        return try {
            // No order is given, so if several rows share this msgId the row returned is not
            // chosen by this call.
            db.getFirstObject(
                ChatMessageTable.allFields(),
                "t_chat",
                ChatMessageTable.MSG_ID.eq(msgId)
            )
        } catch (e: WCDBException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 函数说明：根据消息ID列表批量获取消息。
     */
    suspend fun getMessagesByIds(msgIds: List<String>): List<ChatMessage> {
        // The empty check also guards msgIds[0] below, which would throw on an empty list.
        if (msgIds.isEmpty()) return emptyList()
        val db = database ?: return emptyList()
        return try {
            // Builds one OR chain of equality tests, e.g. ["a", "b", "c"] gives msgId = "a" OR
            // msgId = "b" OR msgId = "c".
            var condition = ChatMessageTable.MSG_ID.eq(msgIds[0])
            for (i in 1 until msgIds.size) {
                condition = condition.or(ChatMessageTable.MSG_ID.eq(msgIds[i]))
            }
            // The result is unordered and not aligned with msgIds; the limit equals the number of
            // ids passed, so rows beyond that count, such as duplicates of one msgId, are cut off.
            db.getAllObjects(
                ChatMessageTable.allFields(),
                "t_chat",
                condition,
                null,
                msgIds.size.toLong()
            )
        } catch (e: WCDBException) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * 函数说明：向前加载图片消息分页（比当前项更新）。
     */
    suspend fun getImageMessagePageAfter(
        selfUid: String,
        partnerUid: String,
        cursorSendTime: Long,
        cursorMessageId: String,
        pageSize: Int
    ): MessagePageResult? {
        // A non-positive page size returns an empty page with the cursor unchanged and hasMore
        // false, before the database is even checked.
        if (pageSize <= 0) return MessagePageResult(
            emptyList(),
            cursorSendTime,
            cursorMessageId,
            false
        )

        val db = database ?: return null
        return try {
            val conversationCondition = ChatMessageTable.FROM
                .eq(selfUid)
                .and(ChatMessageTable.TO.eq(partnerUid))
                .or(
                    ChatMessageTable.FROM.eq(partnerUid)
                        .and(ChatMessageTable.TO.eq(selfUid))
                )

            // Keyset cursor for rows strictly after (cursorSendTime, cursorMessageId), with msgId
            // breaking ties; e.g. cursor (1000, "m5") includes (1000, "m6") and (1001, "m1") but
            // not (1000, "m5") itself.
            val pageCondition = ChatMessageTable.SEND_TIME
                .gt(cursorSendTime)
                .or(
                    ChatMessageTable.SEND_TIME.eq(cursorSendTime)
                        .and(ChatMessageTable.MSG_ID.gt(cursorMessageId))
                )

            // Only image messages whose recall status is UNDONE are paged.
            val combinedCondition = conversationCondition
                .and(ChatMessageTable.MESSAGE_TYPE.eq(MessageType.IMAGE.value))
                .and(ChatMessageTable.RECALL_STATUS.eq(MessageStatus.UNDONE.value))
                .and(pageCondition)

            // Ascending order matches the "after" cursor, so the last row of this page is the
            // right cursor for the next call.
            val messages = db.prepareSelect<ChatMessage>()
                .select(*ChatMessageTable.allFields())
                .from("t_chat")
                .where(combinedCondition)
                .orderBy(
                    ChatMessageTable.SEND_TIME.order(Order.Asc),
                    ChatMessageTable.MSG_ID.order(Order.Asc)
                )
                .limit((pageSize + 1).toLong())
                .allObjects()

            // E.g. pageSize 20 with 21 rows found gives hasMore true, 20 messages, and a cursor
            // taken from the 20th; an empty page keeps the incoming cursor.
            val hasMore = messages.size > pageSize
            val pageMessages = messages.take(pageSize)
            val nextCursorSendTime = pageMessages.lastOrNull()?.sendTime ?: cursorSendTime
            val nextCursorMessageId = pageMessages.lastOrNull()?.msgId ?: cursorMessageId

            MessagePageResult(
                messages = pageMessages,
                nextCursorSendTime = nextCursorSendTime,
                nextCursorMessageId = nextCursorMessageId,
                hasMore = hasMore
            )
        } catch (e: WCDBException) {
            // Errors here return null without printing or logging.
            null
        }
    }

    /**
     * 函数说明：向后加载图片消息分页（比当前项更旧）。
     */
    suspend fun getImageMessagePageBefore(
        selfUid: String,
        partnerUid: String,
        cursorSendTime: Long,
        cursorMessageId: String,
        pageSize: Int
    ): MessagePageResult? {
        if (pageSize <= 0) return MessagePageResult(
            emptyList(),
            cursorSendTime,
            cursorMessageId,
            false
        )

        val db = database ?: return null
        return try {
            val conversationCondition = ChatMessageTable.FROM
                .eq(selfUid)
                .and(ChatMessageTable.TO.eq(partnerUid))
                .or(
                    ChatMessageTable.FROM.eq(partnerUid)
                        .and(ChatMessageTable.TO.eq(selfUid))
                )

            // Mirror of the newer page: rows strictly before (cursorSendTime, cursorMessageId),
            // with msgId breaking ties on equal send times.
            val pageCondition = ChatMessageTable.SEND_TIME
                .lt(cursorSendTime)
                .or(
                    ChatMessageTable.SEND_TIME.eq(cursorSendTime)
                        .and(ChatMessageTable.MSG_ID.lt(cursorMessageId))
                )

            val combinedCondition = conversationCondition
                .and(ChatMessageTable.MESSAGE_TYPE.eq(MessageType.IMAGE.value))
                .and(ChatMessageTable.RECALL_STATUS.eq(MessageStatus.UNDONE.value))
                .and(pageCondition)

            // Descending order puts the newest older rows first, so the last row kept is the
            // oldest and becomes the next cursor.
            val messages = db.prepareSelect<ChatMessage>()
                .select(*ChatMessageTable.allFields())
                .from("t_chat")
                .where(combinedCondition)
                .orderBy(
                    ChatMessageTable.SEND_TIME.order(Order.Desc),
                    ChatMessageTable.MSG_ID.order(Order.Desc)
                )
                .limit((pageSize + 1).toLong())
                .allObjects()

            val hasMore = messages.size > pageSize
            val pageMessages = messages.take(pageSize)
            val nextCursorSendTime = pageMessages.lastOrNull()?.sendTime ?: cursorSendTime
            val nextCursorMessageId = pageMessages.lastOrNull()?.msgId ?: cursorMessageId

            MessagePageResult(
                messages = pageMessages,
                nextCursorSendTime = nextCursorSendTime,
                nextCursorMessageId = nextCursorMessageId,
                hasMore = hasMore
            )
        } catch (e: WCDBException) {
            null
        }
    }

    /**
     * 函数说明：向后加载消息列表（比当前项更旧），lastSendTime 为空时从最新一条开始。
     */
    suspend fun getOlderPageWithUids(
        selfUid: String?,
        partnerUid: String?,
        lastSendTime: Long?,
        pageSize: Int
    ): List<ChatMessage>? {
        val db = database ?: return null
        return try {
            val conversationCondition = ChatMessageTable.FROM
                .eq(selfUid)
                .and(ChatMessageTable.TO.eq(partnerUid))
                .or(
                    ChatMessageTable.FROM.eq(partnerUid)
                        .and(ChatMessageTable.TO.eq(selfUid))
                )

            // Excludes only rows whose recall status is DONE, so any other status is returned,
            // unlike the image pages, which require UNDONE.
            val baseCondition = conversationCondition.and(
                ChatMessageTable.RECALL_STATUS.notEq(MessageStatus.DONE.value)
            )

            val finalCondition = if (lastSendTime == null) {
                baseCondition
            } else {
                // The comparison is strict and on sendTime alone, so other messages sharing
                // exactly lastSendTime are not returned.
                val timeCondition = ChatMessageTable.SEND_TIME.lt(lastSendTime)
                baseCondition.and(timeCondition)
            }

            // Returns at most pageSize messages, newest first, with no hasMore flag; callers judge
            // the end from the list size.
            db.getAllObjects(
                ChatMessageTable.allFields(),
                "t_chat",
                finalCondition,
                ChatMessageTable.SEND_TIME.order(Order.Desc),
                pageSize.toLong()
            )
        } catch (e: WCDBException) {
            logQueryError("selectPageWithUids", e)
            null
        }
    }

    /**
     * 函数说明：向前加载消息列表（比当前项更新）。
     */
    suspend fun getNewerPageWithUids(
        selfUid: String?,
        partnerUid: String?,
        lastSendTime: Long,
        pageSize: Int
    ): List<ChatMessage>? {
        val db = database ?: return null
        return try {
            val conversationCondition = ChatMessageTable.FROM
                .eq(selfUid)
                .and(ChatMessageTable.TO.eq(partnerUid))
                .or(
                    ChatMessageTable.FROM.eq(partnerUid)
                        .and(ChatMessageTable.TO.eq(selfUid))
                )

            val recallCondition = ChatMessageTable.RECALL_STATUS
                .notEq(MessageStatus.DONE.value)
            // Strict comparison, so messages with exactly lastSendTime are excluded.
            val timeCondition = ChatMessageTable.SEND_TIME
                .gt(lastSendTime)

            // Ascending order returns the messages closest after lastSendTime first.
            db.getAllObjects(
                ChatMessageTable.allFields(),
                "t_chat",
                conversationCondition
                    .and(recallCondition)
                    .and(timeCondition),
                ChatMessageTable.SEND_TIME.order(Order.Asc),
                pageSize.toLong()
            )
        } catch (e: WCDBException) {
            logQueryError("selectNewerPageWithUids", e)
            null
        }
    }

    /**
     * 函数说明：按关键词和日期范围分页搜索文本消息，按发送时间倒序返回。
     */
    suspend fun searchTextPage(request: ChatMessageTextPageRequest): PagedMessageResult? {
        // A non-positive page size gives an empty result with no cursor and hasMore false, without
        // touching the database.
        if (request.pageSize <= 0) return PagedMessageResult(emptyList(), null, false)

        val db = database ?: return null
        return try {
            val conversationCondition = ChatMessageTable.FROM
                .eq(request.selfUid)
                .and(ChatMessageTable.TO.eq(request.partnerUid))
                .or(
                    ChatMessageTable.FROM.eq(request.partnerUid)
                        .and(ChatMessageTable.TO.eq(request.selfUid))
                )

            var baseCondition = conversationCondition
                .and(ChatMessageTable.MESSAGE_TYPE.eq(MessageType.TEXT.value))
                .and(
                    ChatMessageTable.RECALL_STATUS.eq(
                        MessageStatus.UNDONE.value
                    )
                )

            // 实现关键词过滤逻辑
            if (request.keyword.isNotEmpty()) {
                // A null result skips the keyword filter entirely, so the search then matches
                // every text message in the other filters.
                val keyword = parseQuotedKeyword(request.keyword)
                if (keyword != null) {
                    // 关键词在 JSON 格式中会被转义，需要对关键词本身进行转义处理
                    // 匹配 JSON 字段名 "msg" 后接内容 "{\"msg\":\"keyword"
                    val escapedKeyword = escapeLikePattern(keyword)
                    // The pattern has no leading %, so stored content must begin exactly with
                    // {"msg":" and the keyword may appear anywhere after that prefix.
                    baseCondition = baseCondition.and(
                        ChatMessageTable.MESSAGE_CONTENT
                            .like("{\"msg\":\"%$escapedKeyword%")
                            .escape(LIKE_ESCAPE)
                    )
                }
            }

            // gt(start - 1) makes the start inclusive for whole-number times: start 1000 gives
            // sendTime > 999.
            if (request.selectedDateStartTime != null) {
                baseCondition = baseCondition.and(
                    ChatMessageTable.SEND_TIME
                        .gt(request.selectedDateStartTime - 1)
                )
            }
            // lt(end + 1) makes the end inclusive: end 2000 gives sendTime < 2001.
            if (request.selectedDateEndTime != null) {
                baseCondition = baseCondition.and(
                    ChatMessageTable.SEND_TIME
                        .lt(request.selectedDateEndTime + 1)
                )
            }
            // Continuation cursor from the previous page's oldestTime; strict, so messages sharing
            // that exact time are skipped.
            if (request.lastSendTime != null) {
                baseCondition = baseCondition.and(
                    ChatMessageTable.SEND_TIME
                        .lt(request.lastSendTime)
                )
            }

            // Newest first, one extra row fetched only to compute hasMore.
            val messages = db.getAllObjects(
                ChatMessageTable.allFields(),
                "t_chat",
                baseCondition,
                ChatMessageTable.SEND_TIME.order(Order.Desc),
                (request.pageSize + 1).toLong()
            )

            val hasMore = messages.size > request.pageSize
            val pageMessages = messages.take(request.pageSize)
            // The send time of the oldest returned message, or null for an empty page; it is the
            // lastSendTime for the next request.
            val oldestTime = pageMessages.lastOrNull()?.sendTime
            return PagedMessageResult(pageMessages, oldestTime, hasMore)
        } catch (e: WCDBException) {
            logQueryError("selectTextPageWithUids", e)
            null
        }
    }

    /**
     * 函数说明：删除双方之间的全部聊天消息（两个方向）。
     */
    suspend fun deleteConversation(selfUid: String?, partnerUid: String?) {
        val db = database ?: return
        try {
            val condition = ChatMessageTable.FROM.eq(selfUid)
                .and(ChatMessageTable.TO.eq(partnerUid))
                .or(
                    ChatMessageTable.FROM.eq(partnerUid)
                        .and(ChatMessageTable.TO.eq(selfUid))
                )
            // Removes every row between the two users in both directions, regardless of type or
            // recall status.
            db.deleteObjects("t_chat", condition)
        } catch (e: WCDBException) {
            e.printStackTrace()
        }
    }

    /**
     * SQLite LIKE 转义说明：
     * - 这里用 "!" 作为 ESCAPE 字符（即 ESCAPE LIKE_ESCAPE）；
     * - 转义顺序必须先处理转义符本身，再处理 % 和 _，避免“后转义覆盖前转义结果”；
     * - 例如用户关键词是 "100%_!"，最终生成的 LIKE 模式会保持字面量语义，仅开头/结尾的 %（通配符）生效。
     */
    private fun escapeLikePattern(keyword: String): String {
        // Traced for "100%_!": "!" becomes "!!" giving "100%_!!", then "%" gives "100!%_!!", then
        // "_" gives "100!%!_!!".
        return keyword
            .replace(LIKE_ESCAPE, LIKE_ESCAPE + LIKE_ESCAPE)
            .replace("%", LIKE_ESCAPE + "%")
            .replace("_", LIKE_ESCAPE + "_")
    }

    /**
     * 函数说明：把关键词序列化成 JSON 字符串后去掉首尾引号，得到与存储内容一致的转义形式；不是带引号的结果时返回 null。
     */
    private fun parseQuotedKeyword(keyword: String): String? {
        val json = JsonBridge.toJson(keyword)
        // Only a string serialized with surrounding quotes is accepted; stripping them leaves the
        // escaped body that is embedded in the LIKE pattern.
        if (json.startsWith("\"") && json.endsWith("\"")) {
            return json.removePrefix("\"").removeSuffix("\"")
        }
        return null
    }

    /**
     * 函数说明：记录分页查询失败的查询名、异常类型和异常信息。
     */
    private fun logQueryError(queryName: String, e: WCDBException) {
        // Fully qualified exception class name, with an empty message when the exception has none.
        val errorType = e::class.java.name
        val errorMessage = e.message ?: ""
        DebugReportBridge.writeLog(
            "自建聊天链路",
            "消息分页查询",
            "queryName:$queryName, errorType:$errorType, errorMessage:$errorMessage"
        )
    }
}
