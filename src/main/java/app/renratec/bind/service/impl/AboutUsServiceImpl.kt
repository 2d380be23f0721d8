/*
 * Builds and keeps the about-us screen state: operator policy items come from the current account,
 * and agreement, privacy and provider texts come from the compliance config. The initial state
 * reads both sources once. After that, account changes flow in through the collector set up at
 * construction, while the compliance texts change only when refreshCompliance is called.
 */
package app.renratec.bind.service.impl

import android.os.Bundle
import androidx.lifecycle.asFlow
import app.renratec.bind.singleton.OperationSingleton
import ec.BaseViewModel
import gb.AboutUsState
import java.util.concurrent.atomic.AtomicBoolean
import ka.OperatorPolicyItem

internal class AboutUsServiceImpl(
    private val operationSingleton: OperationSingleton,
) : BaseViewModel<AboutUsState, Any>() {
    private val tag = "AboutUsServiceImpl"
    /**
     * Declared above the init block so it is already set when the collector there starts, because
     * Kotlin runs initializers and init blocks in source order.
     */
    private val accountState = accountSingleton().myAccount().liveData().asFlow()

    fun getOperationSingleton(): OperationSingleton = operationSingleton

    override fun createInitialState(): AboutUsState {
        val aboutBean = accountSingleton().myAccount().value.about()
        // A missing about section or list gives an empty item list rather than null.
        val aboutList = aboutBean?.list()?.map { item -> OperatorPolicyItem(item) } ?: emptyList()
        val compliance = configSingleton().complianceInfo()
        // Null titles become empty strings, and the feedback text joins the provider's content and
        // extra with a newline, so "A" and "B" give "A\nB".
        return AboutUsState(
            operatorItems = aboutList,
            complianceTitle = compliance.value.userAgreement().title() ?: "",
            privacyTitle = compliance.value.privacyPolicy().title() ?: "",
            emergencyFeedback = compliance.value.providerInfo().content() + "\n" + compliance.value.providerInfo().extra(),
            version = "5.3.0(50300011)",
        )
    }

    init {
        // Each account emission replaces only operatorItems and leaves the compliance fields and
        // version as they were.
        collectAndUpdate(accountState) { account ->
            copy(operatorItems = account.about()?.list()?.map { item -> OperatorPolicyItem(item) } ?: emptyList())
        }
    }

    private val firstLoad = AtomicBoolean(true)

    fun refreshCompliance() {
        val compliance = configSingleton().complianceInfo()
        setState {
            copy(
                complianceTitle = compliance.value.userAgreement().title() ?: "",
                privacyTitle = compliance.value.privacyPolicy().title() ?: "",
                emergencyFeedback = compliance.value.providerInfo().content() + "\n" + compliance.value.providerInfo().extra(),
            )
        }
    }

    fun openUserAgreement() {
        // Both document links pass url and title under the same two keys to the same page route
        // and differ only in which compliance entry they read.
        val args = Bundle()
        args.putString("param_url", configSingleton().complianceInfo().value.userAgreement().url())
        args.putString("param_title", configSingleton().complianceInfo().value.userAgreement().title())
        navigateTo("commonWebPage", bundle = args)
    }

    fun openPrivacyPolicy() {
        val args = Bundle()
        args.putString("param_url", configSingleton().complianceInfo().value.privacyPolicy().url())
        args.putString("param_title", configSingleton().complianceInfo().value.privacyPolicy().title())
        navigateTo("commonWebPage", bundle = args)
    }
}
