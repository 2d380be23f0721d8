/*
 * Supplies SharedManager.getInstance() each time it is invoked, without caching the result.
 */
package app.renratec.bind.module.main.view.fragment

import common.SharedManager

internal object SharedInstanceProvider : () -> SharedManager {
    override fun invoke(): SharedManager = SharedManager.getInstance()
}
