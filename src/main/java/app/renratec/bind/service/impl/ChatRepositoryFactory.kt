/*
 * Supplies a new ChatRepositoryImpl on every call; no instance is cached or shared.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.repository.impl.ChatRepositoryImpl

/**
 * 仓库工厂。
 */
object ChatRepositoryFactory : () -> ChatRepositoryImpl {
    override fun invoke(): ChatRepositoryImpl = ChatRepositoryImpl()
}
