/*
 * A factory object that creates a fresh AlipayRepository every time it is invoked.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.repository.impl.AlipayRepository

/**
 * 支付宝仓库工厂
 */
object AlipayRepositoryFactory : () -> AlipayRepository {
    override fun invoke(): AlipayRepository = AlipayRepository()
}
