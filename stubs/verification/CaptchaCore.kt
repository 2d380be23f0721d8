// Stand-in for the human-verification captcha SDK behind the app's captcha core (a sign-in service, not served
// by Maven Central): every start passes at once with a fresh one-time token.
package verification

import app.renratec.bind.exchange.aliyun.ibo.AliyunAuthStartCaptchaErrorIBO
import app.renratec.bind.exchange.aliyun.ibo.AliyunAuthStartCaptchaResultIBO
import enums.AppLanguage
import java.util.UUID

// Stand-in for the app's captcha core over the vendor's human-verification SDK (a sign-in service,
// not served by Maven Central), which shows a challenge before an SMS code is requested. This
// stand-in shows no challenge: every start passes at once, with a fresh one-time token for the
// second check, so the sign-in flow behind it runs. Called members only.
object CaptchaCore {
    private var language: AppLanguage? = null

    fun setLanguage(language: AppLanguage) {
        this.language = language
    }

    fun reset() {
        language = null
    }

    fun startCaptcha(
        onSuccess: (AliyunAuthStartCaptchaResultIBO) -> Unit,
        @Suppress("UNUSED_PARAMETER") onError: (AliyunAuthStartCaptchaErrorIBO) -> Unit,
    ) {
        onSuccess(
            AliyunAuthStartCaptchaResultIBO(
                lotNumber = UUID.randomUUID().toString(),
                captchaOutput = UUID.randomUUID().toString(),
                passToken = UUID.randomUUID().toString(),
                genTime = (System.currentTimeMillis() / 1000).toString(),
            )
        )
    }
}
