package app.bridge

/**
 * The stop call maps to the business object's success(), not to a separate stop routine.
 */
object LocationSyncFacade {

    private val repository = app.chat.business.LocationRefreshBusinessImpl


     suspend fun startSync() {
        repository.start()
    }

     suspend fun stopSync() {
        repository.success()
    }
}
