/*
 * Writes two entries into the given k_2: type as grant or deny, result as 1 or 0.
 */
package app.renratec.bind.module.main.view.fragment

import zc.k_2

internal class PermissionLogger(
    private val approval: Boolean,
    private val granted: Boolean
) : (k_2) -> Unit {
    override fun invoke(it: k_2) {
        it.b("type", if (approval) "grant" else "deny")
        it.b("result", if (granted) "1" else "0")
    }
}
