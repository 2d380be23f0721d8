/*
 * Joins an address bean and its tag into one Pair.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.util.account.bean.AddressTag
import app.renratec.bind.util.account.bean.IndexUpdateAddressBean

private object AddressTagPairCombiner {
    /**
     * Holds no state; the bean always lands in first and the tag in second, so callers read them
     * back in that order.
     */
    fun createPair(
        addressBean: IndexUpdateAddressBean,
        addressTag: AddressTag,
    ): Pair<IndexUpdateAddressBean, AddressTag> = Pair(addressBean, addressTag)
}
