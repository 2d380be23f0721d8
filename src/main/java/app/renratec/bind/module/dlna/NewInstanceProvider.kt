/*
 * Creates a fresh LocalStore on every call rather than sharing one.
 */
package app.renratec.bind.module.dlna

import shared.app.core.base.data.local.LocalStore

object NewInstanceProvider : (() -> LocalStore) {

    override fun invoke(): LocalStore {
        return LocalStore()
    }
}
