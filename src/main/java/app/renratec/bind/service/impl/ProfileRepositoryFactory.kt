/*
 * A factory object that creates a new ProfileRepository2 on each invoke call.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.repository.impl.ProfileRepository2

/**
 * 用户档案仓库工厂
 */
object ProfileRepositoryFactory : () -> ProfileRepository2 {
    override fun invoke(): ProfileRepository2 = ProfileRepository2()
}
