package storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import app.renratec.bind.app.AppEntry
import java.io.File

/**
 * The app's shared Preferences DataStore, where older versions kept values (such as the chat
 * database passwords) that the local stores now read once to migrate them.
 */
class AppDataStore private constructor() {
    private val sharedDataStore: DataStore<Preferences> by lazy {
        PreferenceDataStoreFactory.create(
            produceFile = { File(AppEntry.getInstance().filesDir, "datastore/$SHARED_NAME.preferences_pb") }
        )
    }

    @JvmName("obtainSharedDataStore")
    fun getSharedDataStore(): DataStore<Preferences> = sharedDataStore

    companion object {
        private const val SHARED_NAME = "shared"

        val instance: AppDataStore by lazy { AppDataStore() }
    }
}
