/*
 * Supplies a state holder for the user profile coordinate, starting from a default-constructed
 * value.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.util.account.UserProfileCoordinate
import state.StateHolder
import state.StateHolderFactory

private object UserProfileCoordinateSupplier : () -> StateHolder<UserProfileCoordinate> {
    /**
     * Each call constructs a new UserProfileCoordinate, so holders never share one instance.
     */
    override fun invoke(): StateHolder<UserProfileCoordinate> =
        StateHolderFactory.create(UserProfileCoordinate())
}
