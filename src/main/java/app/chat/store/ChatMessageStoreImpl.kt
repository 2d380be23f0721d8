/*
 * Keeps one chat's message timeline, sorted by send time then message id, along with partner,
 * paging and typing fields, all guarded by a single lock. Each mutating method runs its change
 * through emit, emitIfVersion or emitPair, which apply the mutation, advance the counters and push
 * a ChatMessageChange with the affected ids onto a shared flow. Because stateVersion moves only
 * for message-list changes, a caller can read messageVersion from getState, load data without
 * holding the lock, then apply it with a version-guarded method that returns false if the list
 * changed meanwhile.
 */
package app.chat.store

import app.state2.ChatMessage
import app.state2.ChatMessageChange
import app.state2.ChatMessageSnapshot
import app.renratec.bind.app.AppEntry
import enums.MessageChangeType
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object ChatMessageStoreImpl {
    private val lock = Any()
    /**
     * The unbounded buffer keeps tryEmit from failing for slow collectors; with no replay, a
     * change emitted before a collector subscribes is never delivered to it.
     */
    private val changes = MutableSharedFlow<ChatMessageChange>(extraBufferCapacity = Int.MAX_VALUE)
    /**
     * Kept sorted by compareMessage with unique msgIds, and always replaced by a new list rather
     * than mutated, so snapshots handed out earlier stay unchanged.
     */
    private var messages: List<ChatMessage> = emptyList()
    /**
     * Maps msgId to its position in messages; it must be rebuilt after every reassignment of
     * messages or lookups point at the wrong entries.
     */
    private var messageIndex: Map<String, Int> = emptyMap()
    private var selfUid: String = ""
    private var partnerUid: String = ""
    private var partnerTypingMessage: String = ""
    /**
     * Published as the snapshot's ready field.
     */
    private var replaceFlag: Boolean = false
    private var hasMoreHistory: Boolean = true
    private var hasMoreNewer: Boolean = false
    // Bumped only by changes to the message list; checked by the version-guarded updates.
    private var stateVersion: Long = 0L
    // Bumped on every emitted change.
    private var changeVersion: Long = 0L

    /**
     * Ties on sendTime fall back to msgId, so equal-time messages keep a fixed order: at sendTime
     * 100, id "a" sorts before id "b".
     */
    private fun compareMessage(left: ChatMessage, right: ChatMessage): Int {
        val timeDiff = left.sendTime.compareTo(right.sendTime)
        if (timeDiff != 0) {
            return timeDiff
        }
        return left.msgId.compareTo(right.msgId)
    }

    /**
     * associateBy keeps the last entry for a repeated msgId, so for [id1 at t5, id1 at t9] only
     * the t9 copy survives; the sort then fixes the order.
     */
    private fun dedupeSorted(messages: List<ChatMessage>): List<ChatMessage> {
        return messages
            .associateBy { it.msgId }
            .values
            .sortedWith(Comparator { left, right -> compareMessage(left, right) })
    }

    private fun rebuildIndex() {
        messageIndex = messages.mapIndexed { index, message -> message.msgId to index }.toMap()
    }

    /**
     * Reports ids that are new or whose message no longer equals the stored one; ids dropped from
     * the list are not reported, e.g. current {a, b}, next {b', c} gives [b, c].
     */
    private fun changedMessageIds(currentMessages: List<ChatMessage>, nextMessages: List<ChatMessage>): List<String> {
        val currentById = currentMessages.associateBy { it.msgId }
        return nextMessages
            .filter { currentById[it.msgId] != it }
            .map { it.msgId }
    }

    /**
     * Running the block under the lock makes the mutation, the version bumps and the emission
     * atomic relative to getState and findMessage; affectsState false leaves stateVersion alone so
     * pending version-guarded updates still apply.
     */
    private fun emit(type: MessageChangeType, affectsState: Boolean, block: () -> List<String>) {
        synchronized(lock) {
            val ids = block()
            if (affectsState) {
                stateVersion += 1L
            }
            changeVersion += 1L
            changes.tryEmit(ChatMessageChange(type, ids, changeVersion))
        }
    }

    /**
     * Acts as a compare-and-set: on a mismatch the block never runs, e.g. a caller holding version
     * 7 fails after an upsert has moved it to 8.
     */
    private fun emitIfVersion(type: MessageChangeType, expectedStateVersion: Long, block: () -> List<String>): Boolean {
        synchronized(lock) {
            if (stateVersion != expectedStateVersion) {
                return false
            }
            val ids = block()
            stateVersion += 1L
            changeVersion += 1L
            changes.tryEmit(
                ChatMessageChange(
                    type = type,
                    messageIds = ids,
                    timelineVersion = changeVersion
                )
            )
            return true
        }
    }

    /**
     * Lets the block choose the change type after inspecting state; it always counts as a
     * message-list change.
     */
    private fun emitPair(block: () -> Pair<MessageChangeType, List<String>>) {
        synchronized(lock) {
            val payload = block()
            stateVersion += 1L
            changeVersion += 1L
            changes.tryEmit(ChatMessageChange(payload.first, payload.second, changeVersion))
        }
    }

    /**
     * Announces the id only; neither the list nor stateVersion changes.
     */
    fun emitSelfSent(messageId: String) {
        emit(MessageChangeType.SELF_SENT, affectsState = false) {
            listOf(messageId)
        }
    }

    /**
     * The set is built before taking the lock; ids not present are simply not found, yet the
     * change still reports every id passed in.
     */
    fun emitRemove(messageIds: List<String>) {
        val removedIds = messageIds.toSet()
        emit(MessageChangeType.REMOVE, affectsState = true) {
            messages = messages.filterNot { removedIds.contains(it.msgId) }
            rebuildIndex()
            messageIds
        }
    }

    /**
     * Applies unconditionally and resets hasMoreNewer to false; the change lists every id of the
     * new timeline.
     */
    fun emitReplace(
        messages: List<ChatMessage>,
        selfUid: String,
        partnerUid: String,
        replaceFlag: Boolean,
        hasMoreHistory: Boolean
    ) {
        emit(MessageChangeType.REPLACE, affectsState = true) {
            this.messages = dedupeSorted(messages)
            this.selfUid = selfUid
            this.partnerUid = partnerUid
            this.replaceFlag = replaceFlag
            this.hasMoreHistory = hasMoreHistory
            this.hasMoreNewer = false
            rebuildIndex()
            this.messages.map { it.msgId }
        }
    }

    /**
     * Unlike emitReplace, this always marks the store ready and applies only if the list is still
     * at expectedMessageVersion.
     */
    fun emitReplaceIfVersion(
        messages: List<ChatMessage>,
        selfUid: String,
        partnerUid: String,
        hasMoreHistory: Boolean,
        expectedMessageVersion: Long
    ): Boolean {
        return emitIfVersion(MessageChangeType.REPLACE, expectedMessageVersion) {
            this.messages = dedupeSorted(messages)
            this.selfUid = selfUid
            this.partnerUid = partnerUid
            this.replaceFlag = true
            this.hasMoreHistory = hasMoreHistory
            this.hasMoreNewer = false
            rebuildIndex()
            this.messages.map { it.msgId }
        }
    }

    fun emitWindowNewer(
        messages: List<ChatMessage>,
        hasMoreHistory: Boolean,
        hasMoreNewer: Boolean,
        expectedMessageVersion: Long
    ): Boolean {
        return emitWindow(messages, hasMoreHistory, hasMoreNewer, expectedMessageVersion, MessageChangeType.WINDOW_NEWER)
    }

    fun emitWindowOlder(
        messages: List<ChatMessage>,
        hasMoreHistory: Boolean,
        hasMoreNewer: Boolean,
        expectedMessageVersion: Long
    ): Boolean {
        return emitWindow(messages, hasMoreHistory, hasMoreNewer, expectedMessageVersion, MessageChangeType.WINDOW_OLDER)
    }

    /**
     * Replaces the whole list with the window but reports only new or altered ids; selfUid,
     * partnerUid and ready are left as they were.
     */
    private fun emitWindow(
        messages: List<ChatMessage>,
        hasMoreHistory: Boolean,
        hasMoreNewer: Boolean,
        expectedMessageVersion: Long,
        changeType: MessageChangeType
    ): Boolean {
        return emitIfVersion(changeType, expectedMessageVersion) {
            val normalizedMessages = dedupeSorted(messages)
            val changedIds = changedMessageIds(this.messages, normalizedMessages)
            this.messages = normalizedMessages
            this.hasMoreHistory = hasMoreHistory
            this.hasMoreNewer = hasMoreNewer
            rebuildIndex()
            changedIds
        }
    }

    /**
     * The check before locking is only a quick exit; the block checks again because the list may
     * have shrunk since, and then emits an empty change that still bumps both versions. With 120
     * messages and count 100, the 20 oldest ids are removed and reported.
     */
    fun trim(count: Int) {
        if (count <= 0 || getState().messages.size <= count) {
            return
        }
        emit(MessageChangeType.TRIM, affectsState = true) {
            if (messages.size <= count) {
                emptyList()
            } else {
                // Keeps only the last `count` messages.
                val removedIds = messages.dropLast(count).map { it.msgId }
                messages = messages.takeLast(count)
                rebuildIndex()
                removedIds
            }
        }
    }

    /**
     * Only messages already stored are updated; the index is looked up again under the lock, and
     * the list is re-sorted because the new copy may carry a different sendTime.
     */
    fun update(message: ChatMessage) {
        if (findMessage(message.msgId) == null) {
            return
        }
        emit(MessageChangeType.UPDATE, affectsState = true) {
            val index = messageIndex[message.msgId]
            if (index == null) {
                emptyList()
            } else {
                messages = messages.toMutableList().also { updated ->
                    updated[index] = message
                }.sortedWith(Comparator { left, right -> compareMessage(left, right) })
                rebuildIndex()
                listOf(message.msgId)
            }
        }
    }

    /**
     * A null argument leaves that field unchanged; neither field touches stateVersion, so
     * version-guarded updates are not invalidated.
     */
    fun updateMeta(partnerTypingMessage: String?, hasMoreHistory: Boolean?) {
        emit(MessageChangeType.META, affectsState = false) {
            if (partnerTypingMessage != null) {
                this.partnerTypingMessage = partnerTypingMessage
            }
            if (hasMoreHistory != null) {
                this.hasMoreHistory = hasMoreHistory
            }
            emptyList()
        }
    }

    /**
     * Sets both paging flags unconditionally and reports no ids.
     */
    fun emitMeta(hasMoreHistory: Boolean, hasMoreNewer: Boolean) {
        emit(MessageChangeType.META, affectsState = false) {
            this.hasMoreHistory = hasMoreHistory
            this.hasMoreNewer = hasMoreNewer
            emptyList()
        }
    }

    /**
     * A new id is reported as APPEND even though sorting may place it before existing messages,
     * e.g. one with the oldest sendTime lands at index 0.
     */
    fun upsert(message: ChatMessage) {
        emitPair {
            val existingIndex = messageIndex[message.msgId]
            val changeType: MessageChangeType
            if (existingIndex == null) {
                messages = messages + message
                changeType = MessageChangeType.APPEND
            } else {
                messages = messages.toMutableList().also { current ->
                    current[existingIndex] = message
                }
                changeType = MessageChangeType.UPDATE
            }
            messages = messages.sortedWith(Comparator { left, right -> compareMessage(left, right) })
            rebuildIndex()
            changeType to listOf(message.msgId)
        }
    }

    /**
     * Called only while holding the lock, so all fields come from the same moment.
     */
    private fun toSnapshot(): ChatMessageSnapshot {
        return ChatMessageSnapshot(
            messages = messages,
            selfUid = selfUid,
            partnerUid = partnerUid,
            ready = replaceFlag,
            partnerTypingMessage = partnerTypingMessage,
            hasMoreHistory = hasMoreHistory,
            hasMoreNewer = hasMoreNewer,
            messageVersion = stateVersion,
            timelineVersion = changeVersion
        )
    }

    /**
     * UNDISPATCHED start subscribes before this returns, so changes emitted right after the call
     * reach the action; earlier ones do not, so read getState for the current timeline. Cancel the
     * returned Job to stop collecting.
     */
    fun collectChange(action: suspend (ChatMessageChange) -> Unit): Job {
        return AppEntry.scope.launch(start = CoroutineStart.UNDISPATCHED) {
            changes.collect { change -> action(change) }
        }
    }

    fun getState(): ChatMessageSnapshot {
        return synchronized(lock) { toSnapshot() }
    }

    fun findMessage(messageId: String): ChatMessage? {
        return synchronized(lock) {
            // getOrNull returns null instead of throwing if the index is out of range.
            messageIndex[messageId]?.let(messages::getOrNull)
        }
    }
}
