package app.facade

import app.audio.DatabaseHolder
import com.tencent.wcdb.core.Database

/**
 * 数据库门面 - 统一管理数据库
 */
object DatabaseFacade {

    private val delegate = DatabaseHolder

    /**
     * Reads through the holder on every access, so a later setDatabase is seen right away.
     */
    val database: Database?
        get() = delegate.database

    /**
     * Accepts null; the getter then gives null too.
     */
    fun setDatabase(database: Database?) {
        delegate.database = database
    }
}
