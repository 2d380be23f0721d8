/*
 * A factory object that produces a fresh WechatPayRepository each time it is invoked.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.repository.impl.WechatPayRepository

/**
 * 微信支付仓库工厂
 */
object WechatPayRepositoryFactory : () -> WechatPayRepository {
    override fun invoke(): WechatPayRepository = WechatPayRepository()
}
