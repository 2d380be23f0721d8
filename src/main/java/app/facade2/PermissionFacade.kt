/*
 * Routes permission requests, checks and state reads to PermissionRepositoryImpl. Both request
 * methods take a suspending callback for the granted case, and getState returns the repository's
 * state without suspending.
 */
package app.facade2

import app.launch.PermissionRepositoryImpl
import app.model2.PairWithPartnerLoadOBO

object PermissionFacade {
    private val repository = PermissionRepositoryImpl
    suspend fun requestPermission(onGranted: suspend () -> Unit): Unit{
        repository.requestPermission(onGranted)
    }

    suspend fun requestPermissionOrFail(onGranted: suspend () -> Unit): Unit{
        repository.requestPermissionOrFail(onGranted)
    }

    suspend fun checkPermission(): PairWithPartnerLoadOBO{
        return repository.checkPermission()
    }
    fun getState(): PairWithPartnerLoadOBO{
        return repository.getState()
    }
}
