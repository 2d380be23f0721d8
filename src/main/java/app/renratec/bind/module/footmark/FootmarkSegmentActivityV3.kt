/*
 * Shows the detail page for a location chat message on an AMap map. The companion start() packs
 * the ChatMessage under "BEAN" and the lover flag under "IS_LOVER". initViews unpacks them and
 * parses the message content into LocationNotifyMsgBeanV2. It then configures the map, wires
 * LiveData observers and asks FootmarkSegmentViewModel to load the position and footmarks. The
 * activity's lifecycle callbacks are forwarded to the map view and the view model, and each resume
 * may show a VIP tips overlay on a blurred background.
 */
package app.renratec.bind.module.footmark

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.renratec.bind.R
import app.renratec.bind.module.chat.bean.LocationNotifyMsgBeanV2
import app.renratec.bind.module.chat.database.ChatMessage
import com.amap.api.maps.AMap
import com.amap.api.maps.model.CustomMapStyleOptions
import d3.AppStorage
import d3.BaseActivity
import log.LogManager
import ha.FootmarkSegmentViewModel
import i4.BlurUtils
import java.io.File
import jb.Analytics
import jp.wasabeef.blurry.Blurry
import kotlinx.coroutines.delay
import n4.DirectoryUtils
import s6.DensityUtils
import s6.ViewUtils
import t2.ActivityFootmarkSegmentv3Binding
import u2.AnalyticsHub

class FootmarkSegmentActivityV3 : BaseActivity() {

    private lateinit var binding: ActivityFootmarkSegmentv3Binding

    /**
     * viewModels returns a Lazy, so the view model is only created the first time the getter below
     * reads value.
     */
    private val viewModelHolder = viewModels<FootmarkSegmentViewModel>()
    private val viewModel get() = viewModelHolder.value

    private lateinit var chatMessage: ChatMessage
    private lateinit var locationNotifyMsgBean: LocationNotifyMsgBeanV2

    /**
     * The binding must exist before mapView.onCreate, because the map view comes from the binding;
     * passing savedInstanceState lets the map view restore its state.
     */
    override fun initContentView(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_footmark_segmentv3)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        binding.mapView.onCreate(savedInstanceState)
    }

    override fun initViews() {
        // The !! throws if the activity was launched without a "BEAN" extra, as can happen when
        // start() is bypassed.
        chatMessage = intent.getParcelableExtra("BEAN")!!
        LogManager.getLogger().info("videoChat:$chatMessage")
        // A null result from fromJson also throws here, before any map setup runs.
        locationNotifyMsgBean = LocationNotifyMsgBeanV2.fromJson(chatMessage.content)!!
        // Set before the loads so the bound layout already reflects the flag.
        viewModel.loverLiveData.value = isLover()

        // This event reports "other" for the lover case, while start() reports "lover" for the
        // same flag in its own event.
        tracker().logEvent("track_piecewise_message_click") {
            param("type", if (isLover()) "other" else "self")
        }

        Analytics.trackEvent("location_detailed_page_show", "show", arrayOf(), true)

        // setupMap runs before the loads so attachMap has given the view model the map before data
        // arrives.
        setupMap()
        observeData()

        lifecycleScope.f {
            viewModel.loadPosition(locationNotifyMsgBean.longitude, locationNotifyMsgBean.latitude)
            viewModel.loadFootmarks("${locationNotifyMsgBean.fpId}", isLover())
        }
    }

    override fun onResumeMapView() {
        binding.mapView.onResume()
        viewModel.onResume()
    }

    private fun setupMap() {
        val amap = binding.mapView.map
        amap.showBuildings(true)
        amap.isMyLocationEnabled = false

        amap.uiSettings.apply {
            // 隐藏指南针
            isCompassEnabled = false
            // 关闭缩放按钮
            isZoomControlsEnabled = false
            // 隐藏比例尺
            isScaleControlsEnabled = false
            // 开启缩放手势
            isZoomGesturesEnabled = true
            // 开启滑动手势
            isScrollGesturesEnabled = true
            // 禁用旋转手势
            isRotateGesturesEnabled = false
            // 禁用倾斜手势
            isTiltGesturesEnabled = false
        }

        // Zoom gestures scale around the map centre instead of the touch point.
        amap.uiSettings.isZoomInByScreenCenter = true
        amap.uiSettings.isGestureScaleByMapCenter = true

        val customMapStyleOptions = CustomMapStyleOptions()
        customMapStyleOptions.isEnable = true
        val storage = AppStorage.rootDir()
        val style = File(storage, "mapStyle/card/style.data")
        val extra = File(storage, "mapStyle/card/style_extra.data")

        // The custom style is applied only when both files are ready; otherwise the default map
        // style stays.
        if (DirectoryUtils.isFileReady(style) && DirectoryUtils.isFileReady(extra)) {
            customMapStyleOptions.styleDataPath = style.path
            customMapStyleOptions.styleExtraPath = extra.path
            amap.setCustomMapStyle(customMapStyleOptions)
        }

        // On a 1080x2340 screen the map's centre point becomes (540, 1170).
        amap.setPointToCenter(
            DensityUtils.getScreenWidth(this) / 2,
            DensityUtils.getScreenHeight(this) / 2
        )

        viewModel.attachMap(this, amap)
    }

    private fun observeData() {
        // Any emission, even an empty list, marks the list as loaded.
        viewModel.listLiveData.observe(this) {
            viewModel.setListLoaded(true)
        }

        // Null values are ignored, so the rectified state keeps its last value.
        viewModel.rectifyLiveData.observe(this) {
            if (it != null) {
                viewModel.setRectified(it.getRectifyStatus())
            }
        }

        // When no tag is selected, the tag titled "无" is marked selected in place. When a selected
        // tag is found at index 2, selectTag receives tagItems[2].title. A selected tag at index 0
        // triggers no call.
        viewModel.tagListLiveData.observe(this) { tagItems ->
            val selectedTag = tagItems
                .mapIndexed { index, tagItem -> IndexedValue(index, tagItem) }
                .firstOrNull { it.value.selected }

            if (selectedTag == null) {
                tagItems.firstOrNull { it.title == "无" }?.selected = true
            }

            selectedTag?.let {
                if (it.index > 0) {
                    viewModel.selectTag(tagItems[it.index].title)
                }
            }
        }
    }

    /**
     * Defaults to false when the extra is absent.
     */
    private fun isLover(): Boolean {
        return intent.getBooleanExtra("IS_LOVER", false)
    }

    companion object {

        fun start(context: Context, isLover: Boolean, bean: ChatMessage) {
            Analytics.trackEvent(
                "arrive_message_click",
                "click",
                arrayOf("type" to if (isLover) "lover" else "self")
            )

            val intent = Intent(context, FootmarkSegmentActivityV3::class.java)
            intent.putExtra("BEAN", bean)
            intent.putExtra("IS_LOVER", isLover)
            try {
                // A non-Activity context, such as an application context, needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (throwable: Throwable) {
                LogManager.getLogger().error(throwable)
            }
        }
    }

    /**
     * Crops the map screenshot to the root view's bounds and blurs it into ivMapBlur. A null
     * bitmap leaves the current image unchanged.
     */
    private fun blurMapScreenshot() {
        binding.mapView.map.getMapScreenShot(object : AMap.OnMapScreenShotListener {
            override fun onMapScreenShot(bitmap: Bitmap?) {
                if (bitmap == null) return

                val content: View = findViewById(R.id.mRoot)
                val screenshot = BlurUtils.cropBitmapTo(bitmap, content)
                Blurry
                    .with(this@FootmarkSegmentActivityV3).radius(25).sampling(3)
                    .color(Color.parseColor("#99000000")).from(screenshot)
                    .into(binding.ivMapBlur)
            }

            // Only the single-argument callback does any work.
            override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {}
        })
    }

    private fun showVipTips() {
        ViewUtils.setVisible(binding.wrapperVipTips, true)

        // 模糊背景
        val container = binding.ivMapBlur
        // post defers the capture until after the view's queued layout work has run.
        container.post {
            BlurUtils.applyBlurToWindow(window, container) { b, hasCapture ->
                if (b != null && hasCapture) {
                    Blurry
                        .with(this).radius(15).sampling(3)
                        .color(Color.parseColor("#99000000")).from(b)
                        .into(container)
                }
            }
        }
    }

    /**
     * The flag is read on every resume, so the overlay shows again on each resume until it is
     * dismissed.
     */
    private fun tryShowVipTips() {
        val tipsDismissed = AnalyticsHub.settingsStore
            .get().userSettings.vipTipsDismissed.value

        if (tipsDismissed) return

        activityScope().f {
            showVipTips()

            // After 1000 ms the window blur is replaced by a blurred screenshot of the map.
            delay(1000)
            blurMapScreenshot()
        }
    }

    override fun onDestroy() {
        // The view model is torn down before the map view, and super runs last.
        viewModel.onDestroy()
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        viewModel.onPause()
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        tryShowVipTips()
    }

    /**
     * The map view writes its state into the same outState bundle.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        binding.mapView.onSaveInstanceState(outState)
    }
}
