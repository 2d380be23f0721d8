/*
 * Supplies the shared Controller by reading Controller.instance on each invocation.
 */
package app.renratec.bind.module.dlna

import shared.app.core.base.control.Controller

object ControllerProvider : (() -> Controller) {

    override fun invoke(): Controller {
        return Controller.instance.get()
    }
}
