/*
 * Builds a map control renew object for a given reason through MapControlRenewProvider.renew,
 * without suspending.
 */
package app.bridge

import app.chat.business.MapControlRenewProvider
import app.renratec.bind.business.obo.MapControlRenewOBO

object MapControlRenewFacade {

    private val repository = MapControlRenewProvider


     fun createRenewRequest(reason:String): MapControlRenewOBO {
        return repository.renew(reason)
    }
}
