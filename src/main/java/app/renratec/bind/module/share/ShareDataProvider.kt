/*
 * Adapts AccountProvider's profile() result into a () -> AccountProfile function object, shared
 * through instance.
 */
package app.renratec.bind.module.share

import common.app.core.account.data.AccountProfile
import common.app.core.account.data.AccountProvider

class ShareDataProvider : () -> AccountProfile {
    override fun invoke(): AccountProfile {
        // Differs from ShareCacheProvider only in calling profile() where that class calls
        // cache().
        return AccountProvider.instance.get().profile()
    }

    companion object {
        @JvmStatic
        val instance = ShareDataProvider()
    }
}
