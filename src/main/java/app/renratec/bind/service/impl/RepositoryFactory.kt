/*
 * Builds a new ProfileRepository on each call; it serves as the lazy initializer.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.repository.impl.ProfileRepository

internal object RepositoryFactory : () -> ProfileRepository {

    override fun invoke(): ProfileRepository {
        return ProfileRepository()
    }
}
