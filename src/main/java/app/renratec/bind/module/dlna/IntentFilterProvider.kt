/*
 * Creates a new, empty IntentFilter each time it is invoked.
 */
package app.renratec.bind.module.dlna

import android.content.IntentFilter

object IntentFilterProvider : (() -> IntentFilter) {

    override fun invoke(): IntentFilter {
        return IntentFilter()
    }
}
