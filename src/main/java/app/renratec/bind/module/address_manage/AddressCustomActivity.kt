/*
 * Lets the user set a custom location either for "Ta" or for themselves, by typing into a search
 * field or by moving the map. Each non-empty text change starts an asynchronous input-tips query,
 * turns the reply into AddressItem rows and posts them to the view model's addressList, which
 * showSuggestions renders in the suggestion list. An empty field posts the view model's default
 * list instead. Tapping a row or finishing a camera move passes coordinates to the view model
 * through moveCamera, and confirm calls saveAddress, closing the screen in its callback. The map
 * view's lifecycle is forwarded from the activity callbacks at the end.
 */
package app.renratec.bind.module.address_manage

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import com.amap.api.maps.AMap
import com.amap.api.maps.model.CameraPosition
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import base.BaseActivity
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import k7.AddressItem
import ke.TextChangeBinder
import m7.AddressViewModel
import dialogs.InputHelper
import app.renratec.bind.databinding.ActivityAddressCustomBinding as AddressActivityBinding
import kotlin.math.roundToInt

/**
 * 自定位置
 */
class AddressCustomActivity : BaseActivity() {
    companion object

    /**
     * Stays Int.MAX_VALUE when no ADDRESS_ID extra is given, and is passed unchanged to
     * saveAddress.
     */
    private var addressId = Int.MAX_VALUE//地址id(已有的地址id)

    private val viewModel by viewModels<AddressViewModel>()
    private var lover = true//(true:Ta自定义位置,false:自己自定义位置)
    private var label: String = ""//标签名称
    private var labelId: Int = 0//标签id

    private lateinit var binding: AddressActivityBinding
    override fun initContentView(savedInstanceState: Bundle?) {
        super.initContentView(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_address_custom)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        // The map view receives the saved state here, and later gets onResume, onPause,
        // onSaveInstanceState and onDestroy from the matching activity callbacks.
        binding.mapView.onCreate(savedInstanceState)
    }

    override fun initView() {
        // The camera listener set up in initMap reads the lover field when it fires, not when it
        // is registered, so it sees the value read from the extras below.
        initMap()

        lover = intent.getBooleanExtra("LOVER", true)
        label = intent.getStringExtra("LABEL").orEmpty()
        labelId = intent.getIntExtra("LABEL_ID", 0)
        addressId = intent.getIntExtra("ADDRESS_ID", Int.MAX_VALUE)

        // The view model is told which party this screen edits before any camera or save call can
        // reach it.
        viewModel.initLover(lover)

        binding.layoutSelected.visibility = View.GONE
        // With lover true and label "家" the hint reads "请输入Ta家的位置".
        binding.tvAddressInput.hint = if (lover) "请输入Ta" + label + "的位置" else "请输入自己" + label + "的位置"
        InputHelper.showKeyboard(binding.tvAddressInput)
        binding.rvAddressSug.linear().divider {
            endVisible = false
            setColor(Color.parseColor("#FFF0F0F0"))
            // The divider is 0.3 dp rounded to whole pixels, so a density of 3.0 gives 0.9, which
            // rounds to 1 px, and a density of 1.0 gives 0.3, which rounds to 0 px.
            setDivider((this@AddressCustomActivity.resources.displayMetrics.density * 0.3).roundToInt(), false)
        }.setup {
            addType<AddressItem>(R.layout.address_custom_item)

            // Tapping a row moves the camera to that row, hides the suggestion panels and shows
            // the selected-location layout.
            onClick(R.id.r_root) {
                val model = getModel<AddressItem>()
                viewModel.moveCamera(lover, model.latitude, model.longitude)

                this@AddressCustomActivity.binding.rvAddressSug.visibility = View.GONE
                this@AddressCustomActivity.binding.layoutSuggest.visibility = View.GONE
                this@AddressCustomActivity.binding.layoutSelected.visibility = View.VISIBLE

                // Joining keyword and restName rebuilds the full tip name, so keyword "人民" with
                // restName "广场" gives "人民广场".
                val address = model.keyword.get().orEmpty() + model.restName.get().orEmpty()
                this@AddressCustomActivity.binding.tvAddressInput.setText(address)
                // Places the cursor after the last character.
                this@AddressCustomActivity.binding.tvAddressInput.setSelection(address.length)
                InputHelper.hideKeyboard(this@AddressCustomActivity)
            }
            singleMode = true
        }

        viewModel.addressList.observe(this, ::showSuggestions)

        binding.btnClear.setOnClickListener(::onClearClick)

        binding.btnConfirm.setOnClickListener(::onConfirmClick)

        TextChangeBinder.onTextChanged(binding.tvAddressInput) {
            if (it.isNotEmpty()) {
                val keyword = it.toString()
                // An empty city with cityLimit false leaves the query unrestricted by city.
                val query = InputtipsQuery(keyword, "")
                query.cityLimit = false
                val inputTips = Inputtips(this, query)
                // Every keystroke starts its own async request; a result whose keyword is no longer
                // the field's text is dropped, so a late reply cannot replace newer results.
                inputTips.setInputtipsListener { tips, _ ->
                    if (binding.tvAddressInput.text.toString() != keyword) return@setInputtipsListener
                    val deveices = mutableListOf<AddressItem>()
                    tips.orEmpty().forEach { tip ->
                        // 无坐标的提示项无法定位，跳过
                        if (tip.name.isNullOrBlank() || tip.point == null) return@forEach
                        val model = AddressItem()
                        // 输入的关键字位于开头时单独拆出
                        if (tip.name.indexOf(keyword) == 0) {
                            model.keyword.set(keyword)
                            model.restName.set(tip.name.substring(keyword.length))
                        } else {
                            model.keyword.set("")
                            model.restName.set(tip.name)
                        }
                        model.searchResult.set(true)
                        // The district and the street address are concatenated with no separator.
                        model.address.set(tip.district + tip.address)

                        // Coordinates are narrowed from Double to Float before being stored.
                        model.latitude = tip.point.latitude.toFloat()
                        model.longitude = tip.point.longitude.toFloat()

                        deveices.add(model)
                    }
                    // postValue hands the list to the observer on the main thread, replacing any
                    // rows shown before.
                    viewModel.addressList.postValue(deveices)
                }
                inputTips.requestInputtipsAsyn()
            } else {
                // Clearing the field shows the default list again instead of the old search
                // results.
                viewModel.addressList.postValue(viewModel.defaultAddressList)
            }
        }

        binding.tvAddressInput.setOnClickListener(::onInputClick)
    }

    private fun showSuggestions(addressList: List<AddressItem>?) {
        // The list from LiveData, possibly null, is passed straight to the adapter.
        binding.rvAddressSug.models = addressList
    }

    private fun onClearClick(view: View) {
        // The text is cleared and the suggestion panels are restored. The default list is posted
        // here as well.
        binding.tvAddressInput.setText("")

        binding.rvAddressSug.visibility = View.VISIBLE
        binding.layoutSuggest.visibility = View.VISIBLE
        binding.layoutSelected.visibility = View.GONE

        viewModel.addressList.postValue(viewModel.defaultAddressList)
    }

    private fun onConfirmClick(view: View) {
        // The label id is sent as a string. The screen closes only when saveAddress invokes the
        // callback.
        viewModel.saveAddress(lover, label, labelId.toString(), addressId) {
            onBackPressed()
        }
    }

    /**
     * Tapping the field reopens the suggestion panels and hides the selected layout, but leaves
     * the list contents as they are.
     */
    private fun onInputClick(view: View) {
        binding.rvAddressSug.visibility = View.VISIBLE
        binding.layoutSuggest.visibility = View.VISIBLE
        binding.layoutSelected.visibility = View.GONE
    }

    private fun initMap() {
        // 获取地图对象
        val aMap = binding.mapView.map
        // 开启显示建筑物
        aMap.showBuildings(true)
        // 禁用定位
        aMap.isMyLocationEnabled = false

        val uiSettings = aMap.uiSettings

        uiSettings.isCompassEnabled = false // 设置地图指南针是否显示
        uiSettings.isZoomControlsEnabled = false  // 设置地图默认的缩放按钮是否显示
        uiSettings.isScaleControlsEnabled = false // 设置地图默认的比例尺是否显示

        uiSettings.isZoomGesturesEnabled = true      // 设置地图是否可以手势缩放大小
        uiSettings.isScrollGesturesEnabled = true   // 设置地图是否可以手势滑动
        uiSettings.isRotateGesturesEnabled = false  // 设置地图是否可以手势旋转
        uiSettings.isTiltGesturesEnabled = false     // 设置地图是否可以手势倾斜

        uiSettings.setZoomInByScreenCenter(true)                 // 放大地图时以屏幕中心点为中心
        uiSettings.setGestureScaleByMapCenter(true)                      // 手势缩放时以地图中心点作为变化的中心点

        viewModel.bindMap(aMap)

        // Only the end of a camera move is reported. onCameraChange stays empty, so frames during
        // a drag send nothing.
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
            }

            // When the position or its target is null, the view model receives coordinates 0f, 0f
            // and a zoom of 15f.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                viewModel.moveCamera(
                    lover,
                    cameraPosition?.target?.latitude?.toFloat() ?: 0f,
                    cameraPosition?.target?.longitude?.toFloat() ?: 0f,
                    cameraPosition?.zoom ?: 15f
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
        // The map view is destroyed before the activity's own onDestroy runs.
        binding.mapView.onDestroy()
        super.onDestroy()
    }
}
