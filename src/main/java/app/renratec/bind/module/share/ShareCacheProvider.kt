/*
 * Adapts AccountProvider's cache() result into a () -> AccountProfile function object, shared
 * through instance.
 */
package app.renratec.bind.module.share

import common.app.core.account.data.AccountProfile
import common.app.core.account.data.AccountProvider

class ShareCacheProvider : () -> AccountProfile {
    override fun invoke(): AccountProfile {
        // Looks up the provider again on each call, since nothing is stored between calls.
        return AccountProvider.instance.get().cache()
    }

    companion object {
        @JvmStatic
        val instance = ShareCacheProvider()
    }
}
