/*
 * Shows a location and permission guide screen whose content depends on an optional JSON guide
 * config that start puts into the intent. With no config, and with location service or permission
 * missing, initData shows a location service fragment as the base screen. onResume then either
 * applies the decoded config to the guide view model or reloads permission state. The guide view
 * model drives navigation: a selected item pushes an image or video guide fragment, and a "list"
 * target type opens the system permission settings screen and finishes this one.
 */
package app.renratec.bind.module.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.renratec.bind.R
import app.renratec.bind.module.permission.bean.PermissionInfoBean
import app.renratec.bind.module.permission.bean.SystemPermissionConvertGuide
import app.renratec.bind.module.permission.fragment.SystemPermissionSettingImageGuide
import app.renratec.bind.module.permission.fragment.SystemPermissionSettingVideoGuide
import base.BaseActivity
import constant.PermissionSettingType
import databinding.ActivityLocationPermissionGuideBinding
import helper.PermissionHelper
import json.JsonUtils
import json.TypeToken
import json.toJson
import locationguide.LocationServiceFragment
import log.logger
import model.PermissionItem
import util.LocationUtils
import util.createIntent
import util.startActivitySafely
import viewmodel.FloatPermissionViewModel
import viewmodel.PermissionViewModel

/**
 * description ：仅显示GPS设置界面,显示定位页面，或者跳转到权限中心
 */
class LocationPermissionGuideActivity : BaseActivity() {
    private lateinit var binding: ActivityLocationPermissionGuideBinding
    private val permissionViewModel: PermissionViewModel by viewModels()
    private val guideViewModel: FloatPermissionViewModel by viewModels()

    /**
     * Read once, lazily. A missing extra becomes an empty string, which the rest of the class
     * treats as "no config".
     */
    private val guideConfig: String by lazy {
        intent.getStringExtra(GUIDE_CONFIG) ?: ""
    }


    override fun initView(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_location_permission_guide)
        binding.lifecycleOwner = this
        binding.setViewModel(permissionViewModel)
    }

    override fun initData() {
        super.initData()
        // The base fragment is added without a back stack entry, so it sits beneath any guides
        // pushed later.
        if (!(LocationUtils.isLocationServiceEnabled() && LocationUtils.hasLocationPermission())) {
            if (guideConfig.isEmpty())
                addFragment(LocationServiceFragment(), "定位设置", false)
        }

        // Each item emitted by the guide view model pushes a matching guide fragment; a null item
        // is ignored.
        guideViewModel.selectedItem().observe(this) {
            onPermissionItem(it)
        }

        guideViewModel.targetType().observe(this) {
            onTargetTypeChanged(it)
        }


    }

    private fun onPermissionItem(item: PermissionItem?) {
        logger().d("test_system_permission  监听item ${item?.toJson()}")
        item?.let {
            showGuideFor(item.permissionInfo)
        }
    }

    private fun onTargetTypeChanged(targetType: String?) {
        logger().d("test_system_permission  监听targetType $targetType  result --> ${targetType == "list"}")

        // Only the exact value "list" triggers the hand-off; null or any other value does nothing.
        if (targetType == "list") {
            SystemPermissionSettingActivity.start(this, "personalPermitSetting")
            finish()
        }
    }

    /**
     * Returns true only when an entry was popped. For example, a count of 2 pops and returns true,
     * while a count of 1 or 0 finishes and returns false.
     */
    override fun popFragmentOrFinish(): Boolean {
        return supportFragmentManager.backStackEntryCount.apply {
            logger().d("test_system_permission  存在的堆栈数量 $this")
            if (this > 1)
                supportFragmentManager.popBackStack()
            else
                finish()

        } > 1
    }

    /**
     * The same class-name-plus-title string is used as the back stack name and the fragment tag.
     * After each add the list is hidden through setListVisible(false).
     */
    private fun addFragment(fragment: Fragment, title: String, addToBackStack: Boolean = true) {
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(0, 0)
            if (addToBackStack)
                addToBackStack("${fragment.javaClass.name} - $title")
            t(R.id.container, fragment, "${fragment.javaClass.name} - $title")
            j()
        }
        guideViewModel.setListVisible(false)
        logger().d("test_system_permission addFragment  title $title ")
    }


    private fun showGuideFor(bean: PermissionInfoBean) {
        // The url, title and type are passed through as arguments for the guide fragment to read.
        val args = Bundle().apply {
            putString("url", bean.url)
            putString("title", bean.title)
            putString("type", bean.type)
        }

        // Startup, battery and battery optimization types get the image guide, and lock app gets
        // the video guide. Any other type adds nothing.
        when (bean.type) {
            PermissionSettingType.STARTUP_SETTING.type,
            PermissionSettingType.BATTERY_SETTING.type,
            PermissionSettingType.BATTERY_OPTIMIZATION.type -> {
                val imageFragment = SystemPermissionSettingImageGuide().apply {
                    arguments = args
                }
                addFragment(imageFragment, bean.title)
            }

            PermissionSettingType.LOCK_APP.type -> {
                val videoFragment = SystemPermissionSettingVideoGuide().apply {
                    arguments = args
                }
                addFragment(videoFragment, bean.title)
            }
        }
    }

    override fun onBackPressed() {
        supportFragmentManager.backStackEntryCount.apply {
            logger().d("test_system_permission onBackPressed  size $this ")
            when {
                // A single entry finishes the activity instead of popping back to the base
                // fragment. With no entries, the default back behavior runs.
                this == 1 -> {
                    finish()
                }
                this > 1 -> {
                    supportFragmentManager.popBackStack()
                }
                else -> super.onBackPressed()
            }
        }
    }


    /**
     * The result is routed through PermissionHelper. The block refreshes view model state and then
     * returns true.
     */
    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) = PermissionHelper.handleRequestResult(this, permissions, grantResults) {

        if (permissions.isNotEmpty()) {
            // If activity recognition is among the requested permissions, only that state is
            // refreshed. Any other request refreshes location permission state.
            if (permissions.contains(Manifest.permission.ACTIVITY_RECOGNITION)) {
                //当前是运动权限，需要更新权限信息
                permissionViewModel.refreshActivityRecognition()
            } else {
                permissionViewModel.refreshLocationPermission()
            }

            PermissionHelper.onPermissionsResult(permissions, grantResults, it)

        }
        true
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from a settings screen decodes and applies the
        // config again, or checks the permissions again.
        if (guideConfig.isNotEmpty()) {

            val holder =
                JsonUtils.moshiBuild.adapter<SystemPermissionConvertGuide>(object : TypeToken<SystemPermissionConvertGuide>() {}.type)
                    .fromJson(guideConfig)

            // If the JSON fails to decode to an object and a null comes back, nothing is applied.
            holder?.let {
                guideViewModel.applyGuideConfig(holder)
            }

        } else {

            if (LocationUtils.isLocationServiceEnabled() && LocationUtils.hasLocationPermission()) {
                guideViewModel.loadPermissions("homePermitCheck")
            } else {
                permissionViewModel.checkPermissions()
            }

        }
    }


    companion object {
        private const val GUIDE_CONFIG = "guideConfig"

        fun start(context: Context, guideConfig: SystemPermissionConvertGuide? = null) {
            val intent = createIntent(context, LocationPermissionGuideActivity::class)
            // A null config leaves the extra out, so the activity takes its no-config path.
            guideConfig?.let {
                intent.putExtra(
                    GUIDE_CONFIG,
                    guideConfig.toJson()
                )
            }
            startActivitySafely(
                context, intent
            )
        }
    }
}
