/*
 * Loads and saves the SystemPermissionLocalEntity through SystemPermissionLocalStore; it stores
 * whatever entity it is given and does not query permissions itself.
 */
package gateway

import app.renratec.bind.repository.entity.SystemPermissionLocalEntity
import repository.SystemPermissionLocalStore

/**
 * 系统权限的本地快照。
 */
object SystemPermissionLocalGateway {
    val repository = SystemPermissionLocalStore

    fun getSystemPermission(): SystemPermissionLocalEntity? = repository.load()

    fun saveSystemPermission(entity: SystemPermissionLocalEntity) {
        repository.save(entity)
    }
}
