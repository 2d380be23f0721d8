/*
 * Returns the core service from the shared ServiceManager instance, looked up again on every call.
 */
package app.renratec.bind.module.dlna

import shared.app.core.base.service.CoreService
import shared.app.core.base.service.ServiceManager

object CoreProvider : (() -> CoreService) {

    override fun invoke(): CoreService {
        return ServiceManager.instance.get().coreService()
    }
}
