/*
 * Keeps one shared encrypted WCDB handle, tied to one signed-in account at a time. openAfterLogin
 * derives a key from the login password and uid, while openWithLocalCredential reuses the key
 * stored in ChatCache. Both paths go through switchDatabaseUser, which keeps a handle already open
 * for the same uid and otherwise closes it and calls openDatabase. openDatabase records the schema
 * version, sets the cipher key, creates t_chat and its indexes, and only then publishes the
 * handle. The fields database and currentUid are set or cleared together with DatabaseFacade at
 * each point where they change.
 */
package app.chat.business

import app.facade.DatabaseFacade
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.ChatLocalEntity
import app.renratec.bind.repository.entity.RdbLocalEntity
import gateway.ChatCache
import gateway.RdbCache
import chat.ChatMessageTable
import com.tencent.wcdb.base.WCDBException
import com.tencent.wcdb.core.Database
import app.bridge2.CacheBridge
import app.bridge2.DebugReportBridge
import app.bridge2.FileBridge
import app.bridge2.SignBridge
import app.bridge2.StringBridge
import state.UserHolder
import java.io.File
import java.nio.charset.StandardCharsets

/**
 * 描述：本地数据库业务，负责加密凭据生成、数据库打开、版本管理和唯一数据库入口维护。
 */
object RdbBusinessImpl {

    // 当前已经打开的 WCDB 句柄。
    private var database: Database? = null // label: 当前打开的WCDB句柄 role: 保存全局唯一数据库对象

    // 当前数据库归属用户 ID，用于避免数据库已打开却切错另一个账号的数据。
    private var currentUid: String? = null // label: 当前数据库用户标识 role: 标识当前 database 属于哪个账号

    // 本地数据库结构版本号，版本不一致时写入该目标版本。
    private const val VERSION = 2 // label: ChatEntity结构版本 role: 本地记录的目标结构版本

    /**
     * 业务语义：关闭当前数据库并清空全局数据库入口。
     */
    fun closeDatabase() {
        // Both branches leave currentUid null and DatabaseFacade cleared, so calling this twice is
        // harmless; only a non-null handle is actually closed.
        val current = database // label: 当前数据库句柄 role: 读取待关闭对象
        if (current == null) {
            currentUid = null
            DatabaseFacade.setDatabase(null)
            return
        }
        current.close()
        database = null
        currentUid = null
        DatabaseFacade.setDatabase(null)
    }

    /**
     * 业务语义：创建消息表必要索引，后续消息查询会依赖这些索引。
     */
    fun createIndexes(database: Database) { // label: ChatEntity索引定义 role: 为消息列表查询建立字段索引
        // 消息表按发送时间排序较多，这里建立时间索引服务普通聊天列表查询。
        database.execute("CREATE INDEX IF NOT EXISTS ChatEntitysendTime ON t_chat (send_time)")
        // 为未撤回的 message_type = 5 消息按 send_time 和 msg_id 建立部分索引，减少扫描。
        database.execute("CREATE INDEX IF NOT EXISTS IDX_t_chat_photo_window ON t_chat (send_time, msg_id) WHERE message_type = 5 AND recall_status = 0")
    }

    /**
     * 业务语义：按账号生成独立数据库文件路径，多账号环境下避免数据文件相互覆盖。
     */
    // 根据当前账号生成独立数据库文件路径，避免多账号数据互相覆盖。
    fun userDatabasePath(uid: String): String { // label: 用户数据库路径生成 role: 将业务标识转换为沙盒内数据库文件路径
        // The file name is just the uid plus .db, so uid 1001 maps to 1001.db in the directory
        // AppEntry resolves, and each account gets its own file.
        return AppEntry.getInstance().getDatabasePath("${uid}.db")
            .absolutePath
    }

    /**
     * 业务语义：判断字符串是否是可用于本地数据库隔离的账号标识。
     */
    fun isValidUid(uid: String): Boolean { // label: 账号标识有效性判断 role: 过滤空身份或占位身份
        // Blank text is rejected first, then the literal "0" is rejected as well, so neither can
        // name a database file.
        if (StringBridge.isBlankText(uid)) {
            return false
        }
        return !StringBridge.equalsText(uid, "0", false)
    }

    /**
     * 业务语义：登录成功后切换到当前账号对应的本地数据库。
     */
    // 登录成功后调用，使用登录接口返回的数据库密码派生最终密码。
    suspend fun openAfterLogin(uid: String, databasePassword: String): Boolean {
        // Only validity and emptiness flags are logged here, not the uid or password text.
        logRdb("登录后打开数据库开始, uidValid:${isValidUid(uid)}, passwordEmpty:${StringBridge.isBlankText(databasePassword)}")
        if (!isValidUid(uid)) {
            logRdb("创建失败：uid 无效")
            return false
        }
        if (StringBridge.isBlankText(databasePassword)) {
            logRdb("创建失败：登录接口未返回数据库密码")
            return false
        }
        // 由登录接口返回的密码与 uid 派生最终数据库密码。
        val finalPassword = derivePassword(uid, databasePassword) // label: 最终数据库密码 role: 登录接口密码与 uid 派生的密码
        // Only the key length is logged, never the key itself.
        logRdb("登录后打开数据库, 使用登录接口密码, passwordLength:${finalPassword.length}")
        val opened = switchDatabaseUser(uid, finalPassword)
        // The derived key is saved only after it has actually opened the file, so a later
        // openWithLocalCredential reuses a key known to work.
        if (opened) {
            saveDatabasePassword(uid, finalPassword)
        } else {
            logRdb("登录后打开数据库失败, 登录接口密码未能打开本地库")
        }
        return opened
    }

    /**
     * 业务语义：使用派生密码创建或打开 WCDB，创建消息表后设置全局数据库入口。
     */
    // 负责先写入结构版本，再创建或打开 WCDB 并确保 ChatEntity 表存在，失败时可重试一次。
    private suspend fun openDatabase(
        uid: String,
        finalPassword: String,
        allowRetry: Boolean,
    ): Boolean {
        // The version record is written before the file is touched, and this runs again on the
        // retry pass.
        updateDatabaseVersion()
        val databasePath = userDatabasePath(uid) // label: 当前用户数据库文件路径 role: 当前用户数据库文件路径
        val databaseFile = File(databasePath)
        // A path with no parent gives an empty directory string, which makes both ensureDirResult
        // and dirExists false; the open still goes ahead and these values only feed the log.
        val databaseDir = databaseFile.parent.orEmpty()
        val ensureDirResult = if (StringBridge.isBlankText(databaseDir)) {
            false
        } else {
            FileBridge.ensureDirectory(databaseDir)
        }
        val dirExists = if (StringBridge.isBlankText(databaseDir)) {
            false
        } else {
            File(databaseDir).exists()
        }
        val databaseExists = databaseFile.exists()
        val databaseSize = if (databaseExists) {
            databaseFile.length()
        } else {
            0L
        }
        logRdb(
            "创建数据库连接开始, allowRetry:$allowRetry, uidLength:${uid.length}, " +
                "dirExists:$dirExists, ensureDirResult:$ensureDirResult, " +
                "databaseExists:$databaseExists, databaseSize:$databaseSize, " +
                "passwordLength:${finalPassword.length}",
        )
            val newDatabase = Database(databasePath) // label: 新WCDB句柄 role: 新WCDB句柄
            // The key is the UTF-8 bytes of the derived string, so the same string always yields
            // the same key bytes.
            newDatabase.setCipherKey(finalPassword.toByteArray(StandardCharsets.UTF_8))
            try {
                // 创建消息表，同时校验密码能否解开数据库。
                newDatabase.createTable("t_chat", ChatMessageTable)
                // 创建或确保消息表索引存在。
                createIndexes(newDatabase)
                // 解密和库初始化都通过后才发布为全局数据库入口。
                database = newDatabase
                // currentUid is set together with the handle, which lets the reuse checks in
                // switchDatabaseUser and openWithLocalCredential tell whose file is open.
                currentUid = uid
                DatabaseFacade.setDatabase(newDatabase)
                // CacheBridge is reset only after the new handle is published.
                CacheBridge.reset()
                logRdb("创建成功")
                return true
            } catch (throwable: WCDBException) {
            // The failed handle is closed and all shared state is cleared, so no half-opened
            // handle stays reachable through the fields or DatabaseFacade.
            newDatabase.close()
            database = null
            currentUid = null
            DatabaseFacade.setDatabase(null)
            logRdb(
                "创建失败, allowRetry:$allowRetry, uidLength:${uid.length}, " +
                    "databaseExists:$databaseExists, databaseSize:$databaseSize, " +
                    "passwordLength:${finalPassword.length}, " +
                    "errorType:${throwable.javaClass.name}, " +
                    "errorMessage:${throwable.message}, " +
                    "cause:${throwable.cause?.message.orEmpty()}",
            )
            // switchDatabaseUser passes allowRetry true and the retry passes false, so there are
            // at most two attempts: if the first throws, the second uses the same path and key and
            // its result is final.
            if (!allowRetry) {
                return false
            }
            logRdb("创建失败后重试一次, uidLength:${uid.length}, databaseExists:$databaseExists, databaseSize:$databaseSize")
            return openDatabase(uid, finalPassword, false)
        }
    }

    /**
     * 业务语义：使用当前账号本地保存的数据库凭据打开数据库。
     */
    // 使用当前账号本地凭据打开数据库。
    suspend fun openWithLocalCredential(): Boolean {
        // An open handle is reused only when the session uid is valid and matches the owner stored
        // in currentUid.
        val uid = UserHolder.selfUid.orEmpty() // label: 当前登录账号 role: 当前会话账号
        // This check compares the owner field with the session account, so an open database is
        // reused only while it belongs to the session account.
        if (database != null && isValidUid(uid) && StringBridge.equalsText(currentUid.orEmpty(), uid, false)) {
            logRdb("创建跳过：数据库已存在")
            return true
        }

        // This local value shadows the currentUid field, so every check below uses the session uid
        // read from UserHolder.
        val currentUid = UserHolder.selfUid.orEmpty() // label: 当前登录账号 role: 当前会话账号

        logRdb("本地凭据打开数据库开始, uidValid:${isValidUid(currentUid)}")
        if (!isValidUid(currentUid)) {
            logRdb("创建失败：uid 无效")
            return false
        }

        // The key comes from the per-uid ChatCache record written by saveDatabasePassword; a
        // missing record gives an empty password and the open stops.
        val cache = ChatCache.getChat(currentUid) // label: 当前账号本地库密码 role: 本地数据库密码缓存
        val finalPassword = cache?.password.orEmpty() // label: 已生成的数据库密码 role: 当前关联键值
        logRdb("本地凭据读取完成, passwordEmpty:${StringBridge.isBlankText(finalPassword)}, passwordLength:${finalPassword.length}")
        if (StringBridge.isBlankText(finalPassword)) {
            logRdb("创建失败：本地数据库密码为空")
            return false
        }
        return switchDatabaseUser(currentUid, finalPassword)
    }

    suspend fun switchDatabaseUser(uid: String, finalPassword: String): Boolean {
        // Same uid with an open handle returns at once without touching the file or the key.
        if (database != null && StringBridge.equalsText(currentUid.orEmpty(), uid, false)) {
            logRdb("创建跳过：数据库已存在")
            return true
        }
        // A handle owned by another account is closed before the new file is opened, so two
        // account databases are never held at once.
        if (database != null) {
            logRdb("切换数据库用户, 关闭当前数据库")
            closeDatabase()
        }
        return openDatabase(uid, finalPassword, allowRetry = true)
    }

    fun derivePassword(uid: String, databasePassword: String): String {
        // The input is the login password, a colon, then the uid; for example, password p and uid
        // 1001 become p:1001 before digestText, so the uid always takes part in the key.
        return SignBridge.digestText("$databasePassword:$uid")
    }

    /**
     * 业务语义：将数据库最终派生密码保存到 ChatLocalEntity，下次本地凭据打开时无需重新计算凭据。
     */
    private suspend fun saveDatabasePassword(uid: String, finalPassword: String) {
        val localPassword = ChatCache.getChat(uid)?.password.orEmpty() // label: 本地已保存数据库密码 role: 本地数据库密码缓存
        logRdb(
            "准备保存数据库密码, localPasswordEmpty:${StringBridge.isBlankText(localPassword)}, " +
                "sameAsLoginPassword:${StringBridge.equalsText(localPassword, finalPassword, false)}",
        )
        // Nothing is written when the stored key already equals the new one, which avoids a cache
        // write on every login.
        if (StringBridge.equalsText(localPassword, finalPassword, false)) {
            return
        }

        // The whole record is replaced with the new key and migrated set to true.
        ChatCache.saveChat(uid, ChatLocalEntity(password = finalPassword, migrated = true))
        logRdb("创建准备：已写入登录接口数据库密码")
    }

    /**
     * 业务语义：打开数据库前检查 RdbCache 中的结构版本，不一致时写入目标版本。
     */
    // 记录 ChatEntity 表结构版本；版本不一致时写入目标版本。
    private suspend fun updateDatabaseVersion() {
        val localRdb = RdbCache.getRdb() // label: 本地库字段版本 role: 本地数据库结构版本
        // A missing record counts as version 0, so on first run 0 differs from 2 and VERSION is
        // written.
        val currentVersion = localRdb?.chatVersion ?: 0 // label: 当前本地库版本 role: 数据库结构版本对照
        logRdb("检查数据库版本, currentVersion:$currentVersion, targetVersion:$VERSION")
        if (currentVersion == VERSION) {
            return
        }

        // Only the version number is recorded here; no table is altered by this step.
        RdbCache.saveRdb(RdbLocalEntity(chatVersion = VERSION))
        logRdb("写入数据库版本, targetVersion:$VERSION")
    }

    /**
     * 业务语义：记录数据库创建、打开、关闭和版本处理日志。
     */
    fun logRdb(message: String) {
        // Every message goes to the same module and function tags, so all database logs can be
        // found together.
        DebugReportBridge.writeLog(
            moduleName = "本地数据库",
            funcName = "RDB",
            content = message,
        )
    }
}
