package app.bridge

/**
 * reportSuccess maps to the business object's success(), not to a separate stop routine.
 */
object LocationSyncFacade {

    private val repository = app.chat.business.LocationRefreshBusinessImpl


     suspend fun startSync() {
        repository.start()
    }

     suspend fun reportSuccess() {
        repository.success()
    }
}
