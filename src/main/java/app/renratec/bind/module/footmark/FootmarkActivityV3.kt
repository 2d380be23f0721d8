/*
 * Shows one day of footmarks on a map, with a horizontal date list and a time scroll view that
 * choose which day and which moment are shown. initView creates the binding, reads the "IS_LOVER"
 * and "day" extras into FootmarkViewModel, and starts the date and footmark loads. setupViews then
 * wires the map, the list, the buttons and the LiveData observers. Checking a date item sets
 * viewModel.selectedDate, which reloads the footmark. Loaded cutPoints fill the time scroll view,
 * and the time index that updateTimeIndex then derives scrolls it. The lateinit binding is read by
 * every other method, so initView has to run before setupViews and before any lifecycle callback.
 */
package app.renratec.bind.module.footmark

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import app.renratec.bind.framework.account.bean.CutPoints
import app.renratec.bind.module.footmark.bean.FootMarkDate
import base.BaseActivity
import com.amap.api.maps.model.CustomMapStyleOptions
import com.umeng.analytics.MobclickAgent
import databinding.ActivityFootmarkV3Binding
import log.LogManager
import mapstyle.MapStyleManager
import recycler.bindingAdapter
import recycler.linear
import recycler.models
import recycler.setup
import util.setVisible
import viewmodel.FootMarkDateItem
import viewmodel.FootmarkViewModel
import java.lang.reflect.Modifier

open class FootmarkActivityV3 : BaseActivity() {

    private lateinit var binding: ActivityFootmarkV3Binding
    private val viewModel: FootmarkViewModel by viewModels()

    override fun isActionBarEnabled(): Boolean {
        return false
    }

    override fun initView(bundle: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_footmark_v3)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        // The MapView must get onCreate with the saved bundle before setupMap asks it for its map.
        binding.mapView.onCreate(bundle)

        intent?.let {
            // A missing extra counts as true.
            val isLover = it.getBooleanExtra("IS_LOVER", true)
            val day = it.getStringExtra("day") ?: ""
            // An empty or missing day leaves the view model's day untouched. Launcher.start always
            // writes "day", so "" is what the caller sends when it has no day.
            if (day.isNotEmpty()) {
                viewModel.setDay(day)
            }
            viewModel.setLover(isLover)
            LogManager.getInstance().log("initDataBinding isLover:$isLover day:$day")
        }

        viewModel.loadDates()
        viewModel.loadFootmark()
    }

    override fun setupViews() {
        super.setupViews()
        setupMap()
        setupDateList()

        binding.timeScrollView.setCallBack { index ->
            viewModel.onTimeSelected(index)
        }

        binding.btnAdd.setOnClickListener { onAddClick(it) }
        binding.btnMove.setOnClickListener { onMoveClick(it) }
        // The move and remove buttons keep their listeners but start hidden.
        binding.btnMove.setVisible(false)
        binding.btnRemove.setOnClickListener { onRemoveClick(it) }
        binding.btnRemove.setVisible(false)

        observeViewModel()
    }

    override fun onResumeMap() {
        binding.mapView.onResume()
    }

    private fun setupMap() {
        val map = binding.mapView.getMap()
        map.showBuildings(true)
        map.setMyLocationEnabled(false)
        
        val uiSettings = map.getUiSettings()
        uiSettings.setCompassEnabled(false)
        uiSettings.setZoomControlsEnabled(false)
        uiSettings.setScaleControlsEnabled(false)
        uiSettings.setZoomGesturesEnabled(true)
        uiSettings.setScrollGesturesEnabled(true)
        uiSettings.setRotateGesturesEnabled(false)
        uiSettings.setTiltGesturesEnabled(false)
        uiSettings.setZoomInByScreenCenter(true)
        uiSettings.setGestureScaleByMapCenter(true)

        // The style is applied in a callback, and only when a style bean arrives; a null bean
        // leaves the map's default style.
        MapStyleManager.getInstance().loadMapStyle(this) { bean ->
            if (bean != null) {
                val options = CustomMapStyleOptions()
                options.setEnable(true)
                options.setStyleDataPath(bean.styleFilePath)
                options.setStyleExtraPath(bean.styleExtraFilePath)
                options.setStyleTexturePath(bean.texturesPath)
                map.setCustomMapStyle(options)
            }
        }

        // The view model receives the map only after the gestures and controls above are set.
        viewModel.initMap(this, map)
    }

    private fun observeViewModel() {
        viewModel.datePosition.observeValue(this) { index ->
            binding.rcDateList.post { scrollToDate(index) }
        }
        viewModel.selectedDate.observe(this) { onDateChanged(it) }
        viewModel.cutPoints.observe(this) { onCutPointsLoaded(it) }
        viewModel.timeIndex.observe(this) { onScrollIndexChanged(it) }
    }

    private fun setupDateList() {
        binding.rcDateList.linear(0).setup {
            // Register the layout used for date items
            if (Modifier.isInterface(FootMarkDateItem::class.java.modifiers)) {
                addInterfaceType(FootMarkDateItem::class.java) { R.layout.li_footmark_date }
            } else {
                typePool[FootMarkDateItem::class.java] = { R.layout.li_footmark_date }
            }
            onClick(intArrayOf(R.id.root)) { _ ->
                val item = getModel() as FootMarkDateItem
                // Tapping an item that is already checked does nothing, so the same date is not
                // selected again and does not reload.
                if (item.checked.get() == false) {
                    this@setup.setChecked(adapterPosition, true)
                }
            }
            // With single mode on, checking one item also reports the previous one as unchecked,
            // and that item is dimmed to 0.7.
            onChecked { modelPosition, isSelected, _ ->
                val model = getModel(modelPosition) as FootMarkDateItem
                model.checked.set(isSelected)
                if (isSelected) {
                    model.alpha.set(1.0f)
                    binding.timeScrollView.refresh()
                    // Writing selectedDate fires the observer in observeViewModel, which calls
                    // onDateChanged and reloads the footmark.
                    viewModel.selectedDate.value = model.date
                } else {
                    model.alpha.set(0.7f)
                }
            }
            setSingleMode(true)
        }
        
        viewModel.dateList.observe(this) { onDateListChanged(it) }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Draw system bar backgrounds and use a translucent navigation bar
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }

    override fun onDestroy() {
        // The track controller is released while the map still exists, and only if the view model
        // has one.
        viewModel.trackController?.release()
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        binding.mapView.onPause()
        super.onPause()
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd("footmark_page")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("footmark_page")
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // The map's state is written into outState after the superclass has saved its own.
        binding.mapView.onSaveInstanceState(outState)
    }

    private fun onDateChanged(date: FootMarkDate?) {
        // The date argument is ignored; loadFootmark reads the selection the view model already
        // holds.
        viewModel.loadFootmark()
    }

    private fun onCutPointsLoaded(list: List<CutPoints>?) {
        binding.timeScrollView.setData(list, viewModel.currentTime)
        // The time scroll view gets its data first; updateTimeIndex then drives timeIndex, whose
        // observer scrolls it.
        viewModel.updateTimeIndex()
    }

    private fun onScrollIndexChanged(index: Int) {
        // With no cut points the view is sent -1 instead of the observed index. For example, a
        // timeIndex of 5 with an empty list still scrolls to -1.
        val targetIndex = if (viewModel.cutPoints.value.isNullOrEmpty()) {
            -1
        } else {
            index
        }
        binding.timeScrollView.scrollTo(targetIndex)
    }

    private fun onDateListChanged(list: List<FootMarkDateItem>?) {
        binding.rcDateList.models = list
    }

    private fun scrollToDate(index: Int) {
        binding.rcDateList.scrollToPosition(index)
        // Checking through the adapter runs the onChecked handler, so this also sets selectedDate
        // and reloads the footmark.
        binding.rcDateList.bindingAdapter.setChecked(index, true)
    }

    private fun onAddClick(v: View) {
        binding.timeScrollView.refresh()
        viewModel.add()
    }

    private fun onMoveClick(v: View) {
        // Passes a fixed value to scrollTo rather than one taken from the view model.
        binding.timeScrollView.scrollTo(43200)
    }

    private fun onRemoveClick(v: View) {
        binding.timeScrollView.scrollTo(56780)
    }

    companion object Launcher {
        fun start(context: Context, isLover: Boolean, day: String = "", timestamp: Long = -1L) {
            val intent = Intent(context, FootmarkActivityV3::class.java)
            intent.putExtra("day", day)
            intent.putExtra("IS_LOVER", isLover)
            try {
                // A Context that is not an Activity, such as an application context, needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Throwable) {
                LogManager.getInstance().error(e)
            }
        }
    }
}
