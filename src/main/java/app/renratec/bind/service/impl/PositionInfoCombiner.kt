/*
 * Pairs the partner's and the user's position beans, in that order, so a suspending combine step
 * gets both together.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.util.account.bean.IndexUpdatePositionBean

class PositionInfoCombiner :
    suspend (IndexUpdatePositionBean, IndexUpdatePositionBean) -> Pair<IndexUpdatePositionBean, IndexUpdatePositionBean> {

    override suspend fun invoke(
        coupleInfo: IndexUpdatePositionBean,
        userInfo: IndexUpdatePositionBean
    ): Pair<IndexUpdatePositionBean, IndexUpdatePositionBean> =
        Pair(coupleInfo, userInfo)

}
