/*
 * A factory object that returns a new OrderRepository on every invoke call.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.repository.impl.OrderRepository

/**
 * 订单仓库工厂
 */
object OrderRepositoryFactory : () -> OrderRepository {
    override fun invoke(): OrderRepository = OrderRepository()
}
