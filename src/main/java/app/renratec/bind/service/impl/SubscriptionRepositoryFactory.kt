/*
 * A factory object that produces a fresh SubscriptionRepository every time it is invoked.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.repository.impl.SubscriptionRepository

/**
 * 订阅仓库工厂
 */
object SubscriptionRepositoryFactory : () -> SubscriptionRepository {
    override fun invoke(): SubscriptionRepository = SubscriptionRepository()
}
