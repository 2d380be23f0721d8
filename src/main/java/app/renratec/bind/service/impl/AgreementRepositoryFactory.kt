/*
 * A factory object that builds a new AgreementRepository each time it is invoked.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.repository.impl.AgreementRepository

/**
 * 协议仓库工厂
 */
object AgreementRepositoryFactory : () -> AgreementRepository {
    override fun invoke(): AgreementRepository = AgreementRepository()
}
