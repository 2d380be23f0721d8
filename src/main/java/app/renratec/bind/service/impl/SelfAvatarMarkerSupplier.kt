/*
 * Supplies a state holder for self avatar marker content, starting from default-constructed
 * content.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.service.SelfAvatarMarkerContent
import state.StateHolder
import state.StateHolderFactory

private object SelfAvatarMarkerSupplier : () -> StateHolder<SelfAvatarMarkerContent> {
    /**
     * Each call constructs new SelfAvatarMarkerContent, so holders never share one instance.
     */
    override fun invoke(): StateHolder<SelfAvatarMarkerContent> =
        StateHolderFactory.create(SelfAvatarMarkerContent())
}
