/*
 * Looks up the web address for one agreement type in the app's compliance info. If an address is
 * found, it opens that address in the common web page; if the address is null, it shows a toast
 * through the membership service instead.
 */
package app.renratec.bind.service.impl

import android.os.Bundle
import app.renratec.bind.R
import ec.openPage
import ec.showToast
import i7.AgreementType
import r7.AppHolder

/**
 * 协议打开器
 */
class AgreementOpener(
    private val type: AgreementType,
    private val service: MemberShipServiceImpl,
) {

    fun create() {
        // The when expression covers these three agreement types and has no else branch. Each
        // branch reads the compliance info value at the moment create runs.
        val url = when (type) {
            AgreementType.USER_AGREEMENT -> {
                AppHolder.instance.get().complianceInfo.value.userAgreement.url
            }
            AgreementType.MEMBER_AGREEMENT -> {
                AppHolder.instance.get().complianceInfo.value.vipAgreement.url
            }
            AgreementType.SUBSCRIBE_AGREEMENT -> {
                AppHolder.instance.get().complianceInfo.value.subscribeAgreement.url
            }
        }
        if (url == null) {
            service.showToast(R.string.member_center_can_not_find_this_agreement_url)
        } else {
            // The address goes into the bundle under the "param_url" key, and that bundle is
            // passed to the "commonWebPage" page.
            val bundle = Bundle().apply {
                putString("param_url", url)
            }
            service.openPage("commonWebPage", bundle = bundle)
        }
    }
}
