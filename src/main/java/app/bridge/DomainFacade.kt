package app.bridge

import app.renratec.bind.repository.response.LaunchStartupDomainResponse
import business.HttpHostBusinessImpl
import enums.PageType2

/**
 * The server domains the app talks to, forwarded to HttpHostBusinessImpl.
 */
object DomainFacade {

    private val delegate = HttpHostBusinessImpl

    /** Stores the backup domains a startup answer gave, and starts from the first usable one. */
    suspend fun applyBackupDomains(
        backupDomain: LaunchStartupDomainResponse?,
        backupStaticDomain: LaunchStartupDomainResponse?,
        backupUserStaticDomain: LaunchStartupDomainResponse?,
        backupChatStaticDomain: LaunchStartupDomainResponse?,
    ) = delegate.saveEntity(backupDomain, backupStaticDomain, backupUserStaticDomain, backupChatStaticDomain)

    /** The current base address for [type]. */
    fun resolveUrl(type: PageType2): String = delegate.resolveUrl(type)
}
