/*
 * Supplies a state holder for couple avatar marker content, starting from default-constructed
 * content.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.service.CoupleAvatarMarkerContent
import state.StateHolder
import state.StateHolderFactory

private object CoupleAvatarMarkerSupplier : () -> StateHolder<CoupleAvatarMarkerContent> {
    /**
     * Each call constructs new content, so holders never share one instance.
     */
    override fun invoke(): StateHolder<CoupleAvatarMarkerContent> =
        StateHolderFactory.create(CoupleAvatarMarkerContent())
}
