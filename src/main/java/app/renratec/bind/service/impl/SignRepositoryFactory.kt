/*
 * A factory object that creates a new SignRepository on each call.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.repository.impl.SignRepository

/**
 * 签名仓库工厂
 */
object SignRepositoryFactory : () -> SignRepository {
    override fun invoke(): SignRepository = SignRepository()
}
