/*
 * Shows the user's own binding code, lets them copy it, bind to a partner by entering that
 * partner's six-character code, or share an invitation to a WeChat mini program. Click streams
 * from the layout's buttons are subscribed in initViews and tied to the activity lifecycle. The
 * shared binding code comes from AccountProvider and is observed so the displayed text follows its
 * changes. Inviting builds a mini-program path from profile fields, then asynchronously loads the
 * avatar, composites it onto a bundled background as a JPEG thumbnail, and only then hands the
 * finished message to WeChatSender.
 */
package app.renratec.bind.module.bind_lover

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import app.renratec.bind.R
import app.renratec.bind.framework.account.AccountProvider
import base.BaseActivity
import app.renratec.bind.framework.image.ImageLoader
import app.renratec.bind.framework.log.Logger
import app.renratec.bind.framework.log.Tracker
import app.renratec.bind.framework.observe.IObservableValue
import app.renratec.bind.framework.util.AppUtils
import app.renratec.bind.framework.util.BitmapUtils
import app.renratec.bind.framework.util.bindLifecycle
import app.renratec.bind.framework.wechat.WeChatSender
import app.renratec.bind.framework.widget.toast.Toaster
import com.jakewharton.rxbinding3.view.clicks
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import io.reactivex.Observable
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BindLoverActivity : BaseActivity() {

    /**
     * Resolved on first access, so AccountProvider is not touched until initViews or a handler
     * first reads it.
     */
    private val mBindingCode: IObservableValue<String> by lazy { AccountProvider.getInstance().bindingCode() }

    override fun initLayout(): Int {
        return R.layout.activity_bind_lover
    }

    override fun initViews() {
        findViewById<AppCompatImageButton>(R.id.close)
            .clicks()
            .subscribe { finish() }
            .bindLifecycle(this)

        // Tapping either the code text or the copy label runs the same copy action.
        Observable.merge(
            findViewById<AppCompatTextView>(R.id.tv_my_binding_code).clicks(),
            findViewById<AppCompatTextView>(R.id.tvCopy).clicks()
        ).subscribe { this@BindLoverActivity.copyBindingCode() }
            .bindLifecycle(this)

        findViewById<AppCompatButton>(R.id.btn_bind_lover)
            .clicks()
            .subscribe { bindLover() }
            .bindLifecycle(this)

        findViewById<AppCompatButton>(R.id.btn_invite_lover)
            .clicks()
            .subscribe { inviteLover() }
            .bindLifecycle(this)

        // Sets the text immediately so it does not depend on when observe first delivers a value;
        // the observer then refreshes it on each later change.
        updateBindingCode()
        mBindingCode.observe(lifecycleOwner()) { updateBindingCode() }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so this activity leaves with the fade_out animation and the
        // screen beneath gets no enter animation (resource id 0).
        overridePendingTransition(0, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Tracker.track(trackingPage(), "bind_enter")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Activity-level onTouchEvent only receives touches that no view consumed, so tapping empty
     * space dismisses the keyboard opened for the code field.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        AppUtils.hideKeyboard(findViewById<AppCompatEditText>(R.id.etv_binding_code))
        return super.onTouchEvent(event)
    }

    private fun updateBindingCode() {
        findViewById<AppCompatTextView>(R.id.tv_my_binding_code)
            .text = resources.getString(R.string.binding_lover_code, mBindingCode.value)
    }

    private fun bindLover() {
        // Trimmed before comparison, so surrounding spaces neither fail the length check nor
        // defeat the self-code check.
        val value = findViewById<AppCompatEditText>(R.id.etv_binding_code).text?.toString()?.trim()
        val selfCode = value == mBindingCode.value
        val correctness = !value.isNullOrBlank() && value.length == 6
        Tracker.track(trackingPage(), "bind_bind_click") {
            // Correctness is tested first, so a code that matches the user's own but is not six
            // characters long is tracked as "wrong" rather than "self_code".
            this["code_correctness"] = when {
                !correctness -> { "wrong" }
                selfCode -> "self_code"
                else -> "correct"
            }
        }

        // The same rule as correctness: a non-blank trimmed value of exactly 6 characters, for
        // example "AB12CD", while "AB12C" shows the invalid-code toast.
        if (!value.isNullOrBlank() && value.length == 6) {
            if (selfCode) {
                Toaster.show(R.string.binding_lover_value_no_self)
                return
            }
            AccountProvider.getInstance()
                .bindLover(value) {
                    // The result is tracked as "1" or "0" for every callback; the screen closes
                    // only on true, leaving the user on it after a failed bind.
                    Tracker.track(trackingPage(), "bind_do_bind") { this["bind_result"] = if (it) "1" else "0" }
                    if (it) {
                        Tracker.track(trackingPage(), "bind_success")
                        finish()
                    }
                }
        } else {
            Toaster.show(R.string.binding_lover_code_invalid)
        }
    }

    private fun copyBindingCode() {
        val value = mBindingCode.value
        // An empty or whitespace-only code is never copied; a warning is shown instead.
        if (value.isBlank()) {
            Toaster.showWarning(R.string.binding_lover_mine_empty)
            return
        }
        AppUtils.copyToClipboard(value)
        Toaster.show(R.string.binding_lover_code_copy_done)
    }

    private fun inviteLover() {
        val value = mBindingCode.value
        // Requires the user's own code to be non-blank and exactly six characters before anything
        // is shared; the tracked flag is "1" or "0" accordingly.
        val correctness = !value.isBlank() && value.length == 6
        Tracker.track(trackingPage(), "bind_invite_click") { this["bind_invite_click"] = if (correctness) "1" else "0" }

        if (!correctness) {
            Toaster.showWarning(R.string.binding_lover_mine_empty)
            return
        }

        makeWeChatMessage {
            if (it == null) {
                Toaster.showText("分享失败")
            } else {
                val req = SendMessageToWX.Req().apply {
                    // WXSceneSession sends the card to a chat chosen by the user, rather than to
                    // moments or favorites.
                    transaction = "miniProgram"
                    message = it
                    scene = SendMessageToWX.Req.WXSceneSession
                }
                WeChatSender.send(req)
            }
        }
    }

    /**
     * Builds the query for the mini-program page: code is appended as is, while uid, avatar and
     * nickname pass through the URL codec, giving e.g.
     * "/pages/bind-login?code=AB12CD&uid=...&avatar=...&nickname=...".
     */
    private fun makeMiniProgramPath(): String {
        val accountProvider = AccountProvider.getInstance()
        val profile = accountProvider.profile()
        val mCoordinate = profile.coordinate().value
        val path = StringBuilder("/pages/bind-login?")
        path.append("code=${accountProvider.bindingCode().value}")
            .append("&uid=${AppUtils.urlCodec().encode(profile.uid().value)}")
            .append("&avatar=${AppUtils.urlCodec().encode(profile.avatar().value)}")
            .append("&nickname=${AppUtils.urlCodec().encode(profile.nickname().value)}")

        // Latitude and longitude are added only when the profile has a coordinate; otherwise the
        // path ends after nickname.
        if (mCoordinate != null) {
            path.append("&latitude=${mCoordinate.latitude}")
                .append("&longitude=${mCoordinate.longitude}")
        }
        Logger.of(this).debug("makeMiniProgramPath: ", path)
        return path.toString()
    }

    private fun makeWeChatMessage(callback: (msg: WXMediaMessage?) -> Unit) {
        val miniProgramObject = WXMiniProgramObject().apply {
            webpageUrl = "https://miniprogram.example"
            miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
            userName = "YOUR_MINI_PROGRAM_ID"
            path = makeMiniProgramPath()
        }
        val mediaMessage = WXMediaMessage(miniProgramObject)
        // The title is formatted with the user's nickname and reused verbatim as the description.
        mediaMessage.title = resources.getString(R.string.binding_lover_share_title, AccountProvider.getInstance().profile().nickname().value)
        mediaMessage.description = mediaMessage.title
        getMiniProgramThumb {
            // When the thumbnail is null the lambda returns early, so callback is not invoked on
            // that path.
            mediaMessage.thumbData = it ?: return@getMiniProgramThumb
            callback(mediaMessage)
        }
    }

    /**
     * Loads the avatar at 64x64 and delivers JPEG bytes of the composited image, or null when
     * loading or encoding fails; the callback runs on a Default-dispatcher thread when loading
     * succeeds.
     */
    private fun getMiniProgramThumb(callback: (result: ByteArray?) -> Unit) {
        val target = object : Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                callback(null)
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                // Decoding, drawing and compressing happen off the main thread inside this
                // coroutine.
                GlobalScope.launch(Dispatchers.Default) {
                    if (bitmap == null) { return@launch callback(null) }

                    val resources = this@BindLoverActivity.resources
                    val background = BitmapFactory.decodeResource(
                        resources,
                        R.drawable.binding_lover_weixin_background
                    )

                    val avatarBackgroundBitmap = BitmapFactory.decodeResource(
                        resources,
                        R.drawable.binding_lover_weixin_bottom
                    )

                    // Resource bitmaps decoded this way may be immutable, so drawing needs a
                    // mutable ARGB_8888 copy.
                    val mutableBitmap = background.copy(Bitmap.Config.ARGB_8888, true)
                    val canvas = Canvas(mutableBitmap)
                    // 边框宽度
                    val albumBottomWidth = 0.3F * canvas.width
                    val albumBottomHeight = albumBottomWidth * avatarBackgroundBitmap.height / avatarBackgroundBitmap.width
                    val albumBottomRectX = (canvas.width - albumBottomWidth) * 0.5f
                    val albumBottomRectY = canvas.height * 0.5f - 0.618f * albumBottomHeight

                    val style = Paint().apply {
                        this.style = Paint.Style.FILL
                        color = Color.RED
                        isAntiAlias = true
                        isFilterBitmap = true
                    }
                    canvas.drawBitmap(
                        avatarBackgroundBitmap, Rect(0, 0, avatarBackgroundBitmap.width, avatarBackgroundBitmap.height),
                        RectF(
                            albumBottomRectX, albumBottomRectY, albumBottomRectX + albumBottomWidth,
                            albumBottomRectY + albumBottomHeight
                        ), style
                    )

                    val saveRate = 0.24f
                    // 图片缩放
                    val avatarWidth = albumBottomWidth * resources.getDimensionPixelOffset(R.dimen.avatar_50dp) / resources.getDimensionPixelOffset(R.dimen.avatar_88dp)
                    val avatarHeight = avatarWidth

                    // With the numbers above, x = (500 - 85.2) * 0.503 ≈ 208.6 and y = 153.65 +
                    // 85.2 * 0.24 ≈ 174.1, placing the avatar inside the frame's upper part.
                    val avatarRectX = (canvas.width - avatarWidth) * 0.503f
                    val avatarRectY = albumBottomRectY + avatarHeight * saveRate

                    canvas.drawBitmap(
                        bitmap, Rect(0, 0, bitmap.width, bitmap.height), RectF(
                            avatarRectX, avatarRectY, avatarRectX + avatarWidth,
                            avatarRectY + avatarHeight
                        ), style
                    )
                    try {
                        val output = ByteArrayOutputStream()
                        // Quality 100 keeps full JPEG quality for the thumbnail bytes.
                        mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
                        callback(output.toByteArray())
                    } catch (e: Throwable) {
                        Logger.of(this@BindLoverActivity).error(e)
                        callback(null)
                    } finally {
                        BitmapUtils.recycle(background)
                        BitmapUtils.recycle(mutableBitmap)
                        BitmapUtils.recycle(avatarBackgroundBitmap)
                    }
                }
            }
        }
        ImageLoader.getInstance().load(AccountProvider.getInstance().profile().avatar().value, 64, 64, target = target)
    }
}
