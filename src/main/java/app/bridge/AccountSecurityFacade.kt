package app.bridge

import app.chat.business.RdbBusinessImpl

/**
 * The account's local encrypted database, forwarded to RdbBusinessImpl.
 */
object AccountSecurityFacade {

    private val delegate = RdbBusinessImpl

    /** Opens the account's database with the password the login answered; false when it fails. */
    suspend fun openDatabase(uid: String, databasePassword: String): Boolean =
        delegate.openAfterLogin(uid, databasePassword)

    /** Closes the account's database. */
    fun closeDatabase() = delegate.closeDatabase()
}
