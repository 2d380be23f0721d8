/*
 * Lets the user pick a location on an AMap map, search it by text, choose one entry from a service
 * list, and return the choice to the caller together with a screenshot of the map. Intent extras
 * give the start point. The AddressSelectViewModel holds the state, and its LiveData streams drive
 * the address text, suggestion rows, service rows and camera moves. Camera moves go back to the
 * view model, and typing or focusing the field starts asynchronous input-tips queries. The view
 * switches between a normal mode (service list) and a search mode (suggestion list). The confirm
 * button captures the map, merges it with the root view and finishes with RESULT_OK.
 */
package app.renratec.bind.module.feedback.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import app.renratec.bind.R

import base.BaseActivity
import capture.ScreenShotUtils
import app.renratec.bind.databinding.ActivityAddressSelectBinding
import mapstyle.MapStyleManager
import model.ServiceItem
import model.SuggestionItem
import screenshot.CustomScreenShoot
import theme.ThemeState
import utils.DensityUtils
import util.KeyboardUtils
import viewmodel.AddressSelectViewModel
import ke.TextChangeBinder as EditTextHelper

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup

import java.lang.ref.WeakReference

import kotlin.math.roundToInt

/**
 * Implements the geocode listener only to receive the reverse-geocoded city; forward geocoding
 * results are ignored.
 */
class AddressSelectActivity : BaseActivity(), GeocodeSearch.OnGeocodeSearchListener {
    // 数据源
    private val latitude by lazy { intent.getDoubleExtra("FEEDBACK_LATITUDE", 0.0) }
    private val longitude by lazy { intent.getDoubleExtra("FEEDBACK_LONGITUDE", 0.0) }
    /**
     * May be null; initPage falls back to an empty string when seeding the address text.
     */
    private val featureName by lazy { intent.getStringExtra("FEEDBACK_NAME") }

    private lateinit var binding: ActivityAddressSelectBinding

    private val viewModel by viewModels<AddressSelectViewModel>()
    /**
     * Assigned in setupMap, so takeMapScreenshot works only after setupMap has run; otherwise the
     * lateinit access throws.
     */
    private lateinit var customScreenShoot: CustomScreenShoot
    /**
     * Passed to every input-tips query; stays empty until onRegeocodeSearched gets a successful
     * reply.
     */
    private var city = ""

    override fun initContentView(savedInstanceState: Bundle?) {
        super.initContentView(savedInstanceState)
        // Setting the lifecycle owner lets the layout's LiveData bindings to the view model update
        // on their own.
        binding = DataBindingUtil.setContentView<ActivityAddressSelectBinding>(this, R.layout.activity_address_select).apply {
            lifecycleOwner = this@AddressSelectActivity
            viewModel = this@AddressSelectActivity.viewModel
        }

        // The MapView must receive onCreate with the saved state before its map is used; the
        // lifecycle overrides below forward the remaining callbacks.
        binding.mapView.onCreate(savedInstanceState)
    }

    override fun initPage() {
        setupMap()

        viewModel.addressText().observe(this, Observer { text ->
            binding.tvAddressInput.setText(text)
        })

        // A start point is loaded only when both values are non-zero, so a real coordinate of
        // exactly 0.0 counts as missing.
        if (latitude != 0.0 && longitude != 0.0) {
            viewModel.updateLatitude(latitude)
            viewModel.updateLongitude(longitude)
            viewModel.loadLocation()
        }

        // Forces normal mode (suggestion list and search header hidden, service list shown) before
        // any observer can switch it.
        viewModel.setInitialFlag(true)
        binding.rvAddressSug.visibility = View.GONE
        binding.searchHeader.visibility = View.GONE
        binding.normalHeader.visibility = View.VISIBLE
        binding.tvCancel.visibility = View.GONE
        binding.rvAddressService.visibility = View.VISIBLE
        viewModel.setAddressText(featureName?:"")// 默认名称

        // 值为 false 时切换到搜索状态
        viewModel.searchVisible().observe(this, Observer {
            if (it == false) {
                binding.rvAddressSug.visibility = View.VISIBLE
                binding.searchHeader.visibility = View.VISIBLE
                binding.normalHeader.visibility = View.GONE
                binding.tvCancel.visibility = View.VISIBLE
                binding.rvAddressService.visibility = View.GONE
                KeyboardUtils.show(binding.tvAddressInput)
            }
        })

        // Queries the city around the intent coordinates so later text searches can be tied to it.
        reverseGeocodeCity()

        // init suggestion list
        binding.rvAddressSug.linear().divider {
            endVisible = false
            setColor(Color.parseColor("#FFF0F0F0"))
            // Divider thickness is 0.3 dp rounded to whole pixels: density 3.0 gives 0.9 → 1 px,
            // and density 1.5 gives 0.45 → 0 px.
            setDivider((resources.displayMetrics.density * 0.3).roundToInt(), false)
        }.setup {
            addType<SuggestionItem>(R.layout.item_suggestion)
            // Picking a suggestion moves the camera to it, returns to normal mode, writes its full
            // name into the field with the cursor at the end, and hides the keyboard.
            onClick(R.id.clSuggestionItem) {
                val item = getModel<SuggestionItem>()
                viewModel.moveCamera(item.latitude, item.longitude)
                binding.rvAddressSug.visibility = View.GONE
                binding.searchHeader.visibility = View.GONE
                binding.normalHeader.visibility = View.VISIBLE
                binding.tvCancel.visibility = View.GONE
                binding.rvAddressService.visibility = View.VISIBLE
                // Joining the two parts rebuilds the tip's full name: typing "Park" with the tip
                // "Park Road" gives keyword "Park" and restName " Road", so s is "Park Road".
                var s = item.keyword.get()?:""
                s += item.restName.get()?:""
                viewModel.setAddressText(s)
                binding.tvAddressInput.setSelection(s.length)
                KeyboardUtils.hide(this@AddressSelectActivity)
            }
            singleMode = true
        }

        viewModel.suggestionsLive().observe(this, Observer { suggestions ->
            binding.rvAddressSug.models = suggestions
        })

        // Clearing empties the text, enters search mode and shows the view model's default
        // suggestions in place of a query result.
        binding.ivClear.setOnClickListener {
            viewModel.setAddressText("")
            binding.rvAddressSug.visibility = View.VISIBLE
            binding.searchHeader.visibility = View.VISIBLE
            binding.normalHeader.visibility = View.GONE
            binding.tvCancel.visibility = View.VISIBLE
            binding.rvAddressService.visibility = View.GONE
            viewModel.suggestionsLive().value = viewModel.defaultSuggestions()
        }

        // Every non-empty change starts a new asynchronous tips request; empty text skips the
        // network and shows the default suggestions.
        EditTextHelper.onTextChange(binding.tvAddressInput) {
           it.takeIf { it.isNotEmpty() }?.let {
               val itStr = it.toString()
               val query = InputtipsQuery(itStr, city)
               // With the city limit off, the city only biases the results, so an empty city still
               // returns tips.
               query.setCityLimit(false)
               val search = Inputtips(this, query)
               search.setInputtipsListener { tipsList, rCode ->
                   // A reply for text the field no longer holds is dropped.
                   if (binding.tvAddressInput.text.toString() != itStr) return@setInputtipsListener
                   val list = arrayListOf<SuggestionItem>()
                   tipsList.orEmpty().forEach { tip ->
                       if (!tip.name.isNullOrBlank() && tip.point != null) {
                           val item = SuggestionItem()
                           // A tip that starts with the typed text is split into that prefix and
                           // the remainder; any other tip keeps an empty keyword and its whole
                           // name in restName.
                           if(tip.name.indexOf(itStr) == 0){
                               item.keyword.set(itStr)
                               val str = tip.name.substring(itStr.length)
                               item.restName.set(str)
                           } else {
                               item.keyword.set("")
                               item.restName.set(tip.name)
                           }

                           item.showAddress.set(true)
                           item.address.set(tip.district + tip.address)
                           // Coordinates are narrowed from Double to Float to fit SuggestionItem.
                           item.latitude = tip.point.latitude.toFloat()
                           item.longitude = tip.point.longitude.toFloat()
                           list += item
                       }
                   }
                   // The list replaces the previous suggestions outright, so a reply with no
                   // usable tips clears the rows.
                   viewModel.suggestionsLive().value = list
               }
               search.requestInputtipsAsyn()
           }?: let {
               viewModel.suggestionsLive().value = viewModel.defaultSuggestions()
           }
        }

        // Gaining focus enters search mode and runs the same tips query as the text watcher for
        // the current text, so the list matches the field again after a cancel.
        binding.tvAddressInput.setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus){
                binding.rvAddressSug.visibility = View.VISIBLE
                binding.searchHeader.visibility = View.VISIBLE
                binding.normalHeader.visibility = View.GONE
                binding.tvCancel.visibility = View.VISIBLE
                binding.rvAddressService.visibility = View.GONE
                if(binding.tvAddressInput.text.isNotEmpty()){
                    val itStr = binding.tvAddressInput.text.toString()
                    val query = InputtipsQuery(itStr, city)
                    query.setCityLimit(false)
                    val search = Inputtips(this, query)
                    search.setInputtipsListener { tipsList, rCode ->
                        // A reply for text the field no longer holds is dropped.
                        if (binding.tvAddressInput.text.toString() != itStr) return@setInputtipsListener
                        val list = arrayListOf<SuggestionItem>()
                        tipsList.orEmpty().forEach { tip ->
                            if (!tip.name.isNullOrBlank() && tip.point != null) {
                                val item = SuggestionItem()
                                if(tip.name.indexOf(itStr) == 0){
                                    item.keyword.set(itStr)
                                    val str = tip.name.substring(itStr.length)
                                    item.restName.set(str)
                                } else {
                                    item.keyword.set("")
                                    item.restName.set(tip.name)
                                }
                                item.showAddress.set(true)
                                item.address.set(tip.district + tip.address)
                                item.latitude = tip.point.latitude.toFloat()
                                item.longitude = tip.point.longitude.toFloat()
                                list += item
                            }
                        }
                        viewModel.suggestionsLive().value = list
                    }
                    search.requestInputtipsAsyn()
                } else {
                    viewModel.suggestionsLive().value = viewModel.defaultSuggestions()
                }
            }
        }

        // Returning true consumes every editor action; only the search action does anything,
        // hiding the keyboard.
        binding.tvAddressInput.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                KeyboardUtils.hide(this)
            }
            true
        }

        // Cancel only returns to normal mode and drops focus; the text and the suggestion list are
        // left as they are.
        binding.tvCancel.setOnClickListener {
            binding.tvCancel.visibility = View.GONE
            binding.rvAddressSug.visibility = View.GONE
            binding.searchHeader.visibility = View.GONE
            binding.normalHeader.visibility = View.VISIBLE
            binding.rvAddressService.visibility = View.VISIBLE
            binding.tvAddressInput.clearFocus()
            KeyboardUtils.hide(this)
        }

        binding.btnConfirm.setOnClickListener {
            takeMapScreenshot()
        }

        // Single-choice service list: clicking an unchecked row checks it and reports it to the
        // view model, while clicks on the already-checked row are ignored.
        binding.rvAddressService.linear().setup {
            addType<ServiceItem>(R.layout.item_service)
            onClick(R.id.clServiceItem) {
                val item = getModel<ServiceItem>()
                if(item.checked.get() == false){
                    this@setup.setChecked(adapterPosition, true)
                    // 切换选中地址
                    viewModel.selectService(item)
                }
            }
            // Keeps each model's checked flag in step with the adapter and enables or disables
            // confirm from the newly changed row's limited flag.
            onChecked { position, checked, allChecked ->
                val item = getModel<ServiceItem>(position)
                item.checked.set(checked)
                updateMapButton(item.limited.get() == true)
            }
            singleMode = true
        }
        // Gives every row a 1 dp bottom gap, adds a 2 dp top gap above the first row, and widens
        // the bottom gap of the last row to 2 dp.
        binding.rvAddressService.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = DensityUtils.dp(1)
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    outRect.top = DensityUtils.dp(2)
                }
                val adapter = parent.adapter
                if (adapter != null && position == adapter.itemCount - 1) {
                    outRect.bottom = DensityUtils.dp(2)
                }
            }
        })
        // On each new list the adapter's checked state is rebuilt from the models' flags; if
        // several are flagged, the last one decides the confirm button state.
        viewModel.servicesLive().observe(this, Observer { services ->
            binding.rvAddressService.models = services
            services.forEachIndexed { index, item ->
                if(item.checked.get() == true){
                    binding.rvAddressService.bindingAdapter.setChecked(index, true)
                    updateMapButton(item.limited.get() == true)
                }
            }

            binding.rvAddressService.smoothScrollToPosition(0)

            // The list height animates from its current height to a size set by the row count: 0
            // or 1 rows → 70 dp, 2 → 140 dp, 3 → 210 dp, 4 or more → 235 dp. With equal heights no
            // animation runs.
            val start = binding.rvAddressService.height
            val end = when(services.size){
                2 -> DensityUtils.dp(140)
                3 -> DensityUtils.dp(210)
                in 4..Int.MAX_VALUE -> DensityUtils.dp(235)
                else -> DensityUtils.dp(70)
            }
            if(start == end) return@Observer
            val updateValueAnimator = ValueAnimator.ofInt(start, end)
            updateValueAnimator.addUpdateListener {
                binding.rvAddressService.layoutParams.height = it.animatedValue as Int
                binding.rvAddressService.requestLayout()
            }
            updateValueAnimator.duration = 250
            updateValueAnimator.start()
        })
    }

    /**
     * A limited service greys out confirm and makes it unclickable; any other service restores the
     * black, clickable button.
     */
    private fun updateMapButton(isLimit: Boolean) {
        if(isLimit){
            binding.btnConfirm.isClickable = false
            binding.btnConfirm.setBackgroundColor(Color.parseColor("#33000000"))
        } else {
            binding.btnConfirm.isClickable = true
            binding.btnConfirm.setBackgroundColor(Color.parseColor("#FF000000"))
        }
    }

    /**
     * Starts the capture, then asks the map for a screenshot asynchronously; the weak reference
     * keeps the pending callback from holding the activity alive.
     */
    private fun takeMapScreenshot() {
        val activity = WeakReference(this)
        customScreenShoot.start()
        binding.mapView.map.apply {
            getMapScreenShot(object : AMap.OnMapScreenShotListener {
                override fun onMapScreenShot(bitmap: Bitmap?) {
                    // A null bitmap reports failure; if the activity is already gone, the result
                    // is dropped without reporting anything.
                    if (bitmap == null) {
                        customScreenShoot.onFailed()
                        return
                    }
                    val act = activity.get() ?: return
                    // Combines the map bitmap with the view tree under mRoot; MapView content is
                    // presumably not captured by drawing the views alone.
                    val result = ScreenShotUtils.mergeWithRoot(bitmap, act.findViewById<View>(R.id.mRoot))
                    customScreenShoot.onCaptured(result)
                }

                override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
                    // This overload recycles any bitmap it receives and reports failure only when
                    // the status is 0.
                    bitmap?.takeIf { !it.isRecycled }?.recycle()
                    if(status == 0) {
                        customScreenShoot.onFailed()
                    }
                }
            })
        }
    }

    /**
     * Configures the map for panning and centred zooming only: no rotation, tilt, compass or
     * built-in controls.
     */
    private fun setupMap() {
        val map = binding.mapView.map
        map.apply {
            showBuildings(true)
            isMyLocationEnabled = false
            uiSettings.apply {
                isCompassEnabled = false
                isZoomControlsEnabled = false
                isScaleControlsEnabled = false
                isZoomGesturesEnabled = true
                isScrollGesturesEnabled = true
                isRotateGesturesEnabled = false
                isTiltGesturesEnabled = false
                isZoomInByScreenCenter = true
                isGestureScaleByMapCenter = true
            }

            // 设置地图样式
            MapStyleManager.instance.loadStyle(ThemeState.instance.settings().mapStyle().value){
                it?.let {
                    val styleOptions = CustomMapStyleOptions()
                    styleOptions.isEnable = true
                    styleOptions.styleDataPath = it.styleDataPath
                    styleOptions.styleExtraPath = it.styleExtraPath
                    if(it.styleTexturePath != null){
                        styleOptions.styleTexturePath = it.styleTexturePath
                    }
                    setCustomMapStyle(styleOptions)
                }
            }

            // Only finished camera moves reach the view model; a missing position falls back to
            // (0.0, 0.0) at zoom 15.
            setOnCameraChangeListener(object : AMap.OnCameraChangeListener{
                override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                    viewModel.onCameraChanged(cameraPosition?.target?.latitude ?: 0.0, cameraPosition?.target?.longitude ?: 0.0, cameraPosition?.zoom ?: 15f)
                }

                override fun onCameraChange(cameraPosition: CameraPosition?) {
                }
            })
        }

        // Once a capture succeeds, the result intent carries the file's time and path plus the
        // view model's current name, address and selected coordinates, and the activity closes
        // with RESULT_OK.
        customScreenShoot = CustomScreenShoot(this, this){
            Intent().apply {
                putExtra("SELECT_FILE_TIME", it.time)
                putExtra("SELECT_FILE_PATH", it.path)
                putExtra("SELECT_NAME", viewModel.nameLive().value)
                putExtra("SELECT_ADDRESS", viewModel.addressLive().value)
                putExtra("SELECT_LATITUDE", viewModel.selectedLatitude())
                putExtra("SELECT_LONGITUDE", viewModel.selectedLongitude())
                setResult(Activity.RESULT_OK, this)
                finish()
            }
        }

        // A positive zoom value animates the camera to the view model's target with bearing and
        // tilt reset to 0; zero or negative values are ignored.
        viewModel.cameraZoomLive().observe(this, Observer {
            if(it > 0){
                map.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(viewModel.targetLatLng(), viewModel.targetZoom(), 0F, 0F)
                    )
                )
            }
        })
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // The map is torn down before the base class's onDestroy runs.
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    //--------------------------- 地址编码 --------------------------
    override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {

    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
        // Only code 1000 with a non-null result updates the city; any other reply keeps the
        // previous value.
        if (code == 1000 && result != null) {
            city = result.regeocodeAddress?.city ?: ""
        }
    }

    /**
     * Starts an asynchronous reverse-geocode within 100 m of the intent coordinates; the answer
     * arrives in onRegeocodeSearched.
     */
    private fun reverseGeocodeCity(){
        val search = GeocodeSearch(this)
        search.setOnGeocodeSearchListener(this)
        val query = RegeocodeQuery(LatLonPoint(latitude, longitude), 100f, GeocodeSearch.AMAP)
        search.getFromLocationAsyn(query)
    }
}
