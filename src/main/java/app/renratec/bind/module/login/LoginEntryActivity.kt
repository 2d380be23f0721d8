/*
 * A login entry screen that builds its buttons from a list of login configurations held in
 * ConfigCenter. onCreate observes that list forever, and each emission runs bindConfigButtons and
 * then refreshPolicyState. Together they fill the large main button and the row of small icon
 * buttons, and when the main button uses the preview type they start a pre-login. The pre-login
 * result comes back as a channel event, and updatePreLogin then shows the phone number, slogan and
 * policy text. Views are looked up once and kept in viewCache through findCachedView.
 */
package app.renratec.bind.module.login

import analytics.Analytics as Tracker
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.renratec.bind.R
import app.renratec.bind.framework.config.bean.LoginActivityConfigBean
import app.renratec.bind.framework.view.roundLayout.widget.GeneralRoundRelativeLayout
import wechat.WeChatExchange
import auth.LoginAuthHelper
import base.BaseActivity
import boot.BootManager
import com.bumptech.glide.Glide
import com.drake.channel.receiveEvent
import com.drake.channel.receiveTag
import com.jakewharton.rxbinding4.view.clicks
import config.ConfigCenter
import ext.bindLifecycle
import ext.setVisible
import logintype.LoginType
import java.util.concurrent.TimeUnit

class LoginEntryActivity : BaseActivity() {

    /**
     * Maps a view id to its found view; ids that are not found are never stored, so they are
     * looked up again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private val loginHelper = LoginAuthHelper()
    private val configLiveData = ConfigCenter.getInstance().loginActivityConfig().asLiveData()
    private var configObserver: Observer<List<LoginActivityConfigBean>>? = null
    /**
     * Read from the launching intent on first access; false when the extra is absent.
     */
    private val firstBootFlag by lazy {
        intent.getBooleanExtra("app.renratec.bind.intent.is.first.boot.app", false)
    }
    // set when the main button uses the preview login type
    private var previewMode = false

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initViews() {
        (findCachedView(R.id.ivCustomTitle) as ImageView).setOnClickListener {}
        findCachedView(R.id.tvCustomPolicy)!!.let {
            // The policy text starts in its non-pre-login form (false); updatePreLogin binds it
            // again with true after a successful pre-login.
            loginHelper.bindPolicyText(it as AppCompatTextView, this, false)
        }
    }

    fun refreshPolicyState() {
        // previewMode is set inside bindConfigButtons, which the config observer calls just before
        // this method, so the pre-login follows the button that was just bound.
        if (!previewMode) return
        loginHelper.preLogin()
    }

    /**
     * ret is the payload of the LOGIN_PRIVACY_PRE_LOGIN event. Both success and failure are
     * tracked, but only success changes the views.
     */
    fun updatePreLogin(ret: Boolean) {
        if (!previewMode) return
        if (ret) {
            findCachedView(R.id.ivPreLoginPhoneNumber)!!.let {
                (it as TextView).text = loginHelper.getPreLoginPhoneNumber()
                loginHelper.bindSlogan((findCachedView(R.id.ivPreLoginSlogan) as TextView))
            }
            findCachedView(R.id.tvCustomPolicy)!!.let {
                loginHelper.bindPolicyText(it as AppCompatTextView, this, true)
            }
            Tracker.track(
                "login_verify_pre_login_auto",
                "show", arrayOf("ret" to "success")
            )
        } else {
            Tracker.track(
                "login_verify_pre_login_auto",
                "show", arrayOf("ret" to "fail")
            )
        }
    }

    fun isFirstBoot(): Boolean = firstBootFlag

    @SuppressLint("Range")
    fun bindConfigButtons() {
        val configList: MutableList<LoginActivityConfigBean> =
            ConfigCenter.getInstance().loginActivityConfig().value!!.toMutableList()
        if (configList.isEmpty()) {
            return
        }
        var bigButtonConfig: LoginActivityConfigBean = configList.first()
        // If the first entry is WeChat and WeChat is not installed, the next entry takes over the
        // main button. For example, [weixin, phone, qq] without WeChat gives phone as the main
        // button and qq in the row. If nothing is left, no button is bound.
        if (bigButtonConfig.typeStr == LoginType.weixin.name && !WeChatExchange.checkInstalled().installed) {
            configList.removeAt(0)
            bigButtonConfig = configList.firstOrNull() ?: return
        }
        findCachedView(R.id.iv_login_big_button_text)!!.let {
            (it as TextView).text = bigButtonConfig.btnText
        }
        if (bigButtonConfig.icon.isEmpty()) {
            (findCachedView(
                R.id.iv_login_big_button_icon
            ) as AppCompatImageView).setVisible(false)
        } else {
            (findCachedView(
                R.id.iv_login_big_button_icon
            ) as AppCompatImageView).setVisible(true)
            Glide.with(this).load(bigButtonConfig.icon)
                .into(findCachedView(R.id.iv_login_big_button_icon) as AppCompatImageView)
        }
        (findCachedView(R.id.iv_login_big_button_text) as TextView).setTextColor(
            Color.parseColor(
                if (bigButtonConfig.btnFontColor.isEmpty()) {
                    "#FFFFFF"
                } else {
                    bigButtonConfig.btnFontColor
                }
            )
        )
        (findCachedView(R.id.iv_login_big_button_text) as TextView).textSize =
            if (bigButtonConfig.btnFontSize > 0.0f) {
                bigButtonConfig.btnFontSize
            } else {
                15.0f
            }
        (findCachedView(R.id.iv_login_big_button) as GeneralRoundRelativeLayout).setBackgroundColor(
            Color.parseColor(
                if (bigButtonConfig.btnBgColor.isEmpty()) {
                    "#000000"
                } else {
                    bigButtonConfig.btnBgColor
                }
            )
        )
        (findCachedView(R.id.iv_login_big_button) as GeneralRoundRelativeLayout).clicks()
            .throttleFirst(2L, TimeUnit.SECONDS)
            .subscribe {
                loginHelper.login(
                    this@LoginEntryActivity,
                    bigButtonConfig.typeStr, findCachedView(R.id.imgPolicyCheckBox)!!.let {
                        (it as CheckBox).isChecked
                    }, true
                )
            }.bindLifecycle(this)
        // This must be set before the early return below, so it also holds when there are no
        // secondary buttons.
        previewMode = bigButtonConfig.typeStr == LoginType.getui_preview.name
        configList.removeAt(0)
        // When only the main button exists, the row is left as it is, so children from an earlier
        // binding stay in place.
        if (configList.isEmpty()) return
        (findCachedView(R.id.tvOtherButtons) as LinearLayout).removeAllViews()
        for (config in configList) {
            val configView = ImageView(this).apply {
                scaleType = ImageView.ScaleType.FIT_XY
                Glide.with(this@LoginEntryActivity).load(config.icon)
                    .into(this)
            }
            configView.apply {
                layoutParams = LinearLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.login_other_button_size),
                    resources.getDimensionPixelSize(R.dimen.login_other_button_size)
                ).apply {
                    // Every icon except the last gets an end margin, so with three icons the first
                    // two are spaced.
                    if (configList.indexOf(config) != configList.size - 1) {
                        marginEnd = resources.getDimensionPixelSize(R.dimen.login_other_button_margin)
                    }
                }
            }
            (findCachedView(R.id.tvOtherButtons) as LinearLayout).addView(configView)
            configView.clicks()
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe {
                    loginHelper.login(
                        this@LoginEntryActivity,
                        config.typeStr, findCachedView(R.id.imgPolicyCheckBox)!!.let {
                            (it as CheckBox).isChecked
                        }, false
                    )
                }.bindLifecycle(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFirstBoot()) {
            BootManager.onFirstBoot()
        }
        // observeForever ignores the lifecycle, so any earlier observer is removed first, and
        // onDestroy removes this one again.
        configObserver?.let(configLiveData::removeObserver)
        configObserver = Observer {
            bindConfigButtons()
            refreshPolicyState()
        }
        configLiveData.observeForever(configObserver!!)
        receiveTag("LOGIN_PRIVACY_AGREE_CLICKED") {
            (findCachedView(R.id.imgPolicyCheckBox) as CheckBox).isChecked = true
        }
        // The Boolean result of the pre-login started in refreshPolicyState arrives here.
        receiveEvent<Boolean>("LOGIN_PRIVACY_PRE_LOGIN") { ret ->
            updatePreLogin(ret)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModelStore.clear()
        configObserver?.let(configLiveData::removeObserver)
    }

    override fun onResume() {
        super.onResume()
        Tracker.onPageResume()
    }

    fun findCachedView(@IdRes id: Int): View? {
        return viewCache.getOrPut(id) {
            // This return leaves findCachedView itself, so a missing view gives null without
            // creating a cache entry.
            findViewById(id) ?: return null
        }
    }
}
