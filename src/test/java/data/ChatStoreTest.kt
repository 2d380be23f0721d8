package data

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.facade.DatabaseFacade
import chat.ChatMessage
import chat.ChatMessageTable
import enums.MessageStatus
import com.tencent.wcdb.core.Database
import gateway.ChatMessageGateway
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The chat store: messages kept in the t_chat table (ChatMessageTable) and read back by conversation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatStoreTest {
    /** Opens the table the way RdbBusinessImpl does: path, key, then the table that proves the key. */
    private fun open(key: String): Database {
        val path = ApplicationProvider.getApplicationContext<Context>().getDatabasePath("u1.db").apply { parentFile?.mkdirs() }.path
        return Database(path).apply {
            setCipherKey(key.toByteArray())
            createTable("t_chat", ChatMessageTable)
        }
    }

    @Test
    fun messagesSavedThenReadNewestFirstPerConversation() = runBlocking {
        DatabaseFacade.setDatabase(open("pw"))
        ChatMessageGateway.insertMessages(
            listOf(
                ChatMessage(sendTime = 1000L, msgId = "a", from = "me", to = "you", messageContent = "hi"),
                ChatMessage(sendTime = 2000L, msgId = "b", from = "you", to = "me", messageContent = "hello"),
                ChatMessage(sendTime = 3000L, msgId = "c", from = "me", to = "someone else"),
            )
        )
        val stored = ChatMessageGateway.getMessageById("b")!!
        assertTrue(stored.id != null)
        assertEquals("hello", stored.messageContent)
        // both directions of the conversation, newest first, the other conversation left out
        assertEquals(listOf("b", "a"), ChatMessageGateway.queryMessagesBeforeTime("me", "you", null, 10).map { it.msgId })
        assertEquals(listOf("a"), ChatMessageGateway.queryMessagesBeforeTime("me", "you", 2000L, 10).map { it.msgId })
        // a recalled message (updated by id) stays stored but leaves the conversation
        ChatMessageGateway.updateMessage(stored.apply { recallStatus = MessageStatus.DONE.value })
        assertEquals(MessageStatus.DONE.value, ChatMessageGateway.getMessageById("b")!!.recallStatus)
        assertEquals(listOf("a"), ChatMessageGateway.queryMessagesBeforeTime("me", "you", null, 10).map { it.msgId })
        DatabaseFacade.setDatabase(null)
    }
}
