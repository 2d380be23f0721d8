/*
 * Shows a guide for enabling a system permission. The guide is described by a
 * SystemPermissionGuide that start passes as JSON in the guideConfig extra. initData parses it and
 * finishes the activity when the extra is empty, parses to null or has no permissions. On every
 * resume, the activity refreshes app state and asks the view model to pick one permission. If no
 * permission is picked, it finishes; otherwise it shows a guide fragment of the kind given by
 * showType. Back press and the back icon both finish the whole activity.
 */
package app.renratec.bind.module.permission

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.renratec.bind.R
import app.renratec.bind.module.permission.bean.PermissionInfoBean
import app.renratec.bind.module.permission.bean.SystemPermissionGuide
import base.BaseActivity
import databinding.ActivityNotificationPermissionGuideBinding
import ext.newIntent
import ext.openActivity
import fragment.EqualWidthVideoGuideFragment
import fragment.ImageGuideFragment
import fragment.VideoGuideFragment
import guide.GuideShowType
import json.JsonUtils
import json.TypeToken
import json.toJson
import manager.AppStateManager
import viewmodel.PermissionGuideViewModel

/**
 * <p> 通知权限设置引导页面
 *
 */
class NotificationPermissionGuideActivity : BaseActivity() {

    companion object {
        /**
         * A null guide opens nothing. A non-null guide is serialized so the activity can rebuild
         * it from the intent.
         */
        fun start(context: Context, guide: SystemPermissionGuide?) {
            if (guide == null) return
            val intent = context.newIntent(NotificationPermissionGuideActivity::class)
            intent.putExtra("guideConfig", guide.toJson())
            context.openActivity(intent)
        }
    }

    lateinit var binding: ActivityNotificationPermissionGuideBinding
    lateinit var config: SystemPermissionGuide

    private val viewModel: PermissionGuideViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notification_permission_guide)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
    }

    /**
     * The extra is read once. When it is missing, the value is an empty string, which initData
     * treats as having no config.
     */
    private val guideConfigString: String by lazy {
        intent.getStringExtra("guideConfig") ?: ""
    }

    override fun initData() {
        super.initData()
        if (guideConfig.isEmpty()) {
            finish()
            return
        }
        // Both a null parse result and an empty permission list end the activity before config is
        // assigned.
        val fromJson: SystemPermissionGuide? = JsonUtils.moshiBuild.adapter<SystemPermissionGuide>(object : TypeToken<SystemPermissionGuide>() {}.type).fromJson(guideConfig)
        if (fromJson == null || fromJson.permissionList.isEmpty()) {
            finish()
            return
        }
        this.config = fromJson
    }

    private val guideConfig: String
        get() = guideConfigString

    override fun onBackPressed() {
        finish()
    }

    /**
     * The pick is redone on every resume, so the guide shown follows the state after each return
     * to this screen. config must already be set by initData.
     */
    override fun onResume() {
        super.onResume()
        AppStateManager.getInstance().refresh()
        val permissionInfo = viewModel.pickPermission(config.permissionList)
        if (permissionInfo == null) {
            finish()
            return
        }
        showGuideFragment(permissionInfo)
    }

    private fun showGuideFragment(permissionInfo: PermissionInfoBean) {
        val arguments = Bundle()
        arguments.putString("url", permissionInfo.url)
        arguments.putString("title", permissionInfo.title)
        arguments.putString("type", permissionInfo.type)
        // A showType that matches none of the three values adds no fragment and leaves the current
        // one in place.
        if (permissionInfo.showType == GuideShowType.IMAGE.value) {
            val fragment: Fragment = ImageGuideFragment()
            fragment.arguments = arguments
            showFragment(fragment, permissionInfo.title)
        } else if (permissionInfo.showType == GuideShowType.VIDEO.value) {
            val fragment: Fragment = VideoGuideFragment()
            fragment.arguments = arguments
            showFragment(fragment, permissionInfo.title)
        } else if (permissionInfo.showType == GuideShowType.EQUAL_WIDTH_VIDEO.value) {
            val fragment: Fragment = EqualWidthVideoGuideFragment()
            fragment.arguments = arguments
            showFragment(fragment, permissionInfo.title)
        }
    }

    /**
     * The class name and title form one string, for example "…ImageGuideFragment - Notifications".
     * It serves as both the back-stack name and the fragment tag. Animations 0 and 0 mean the
     * transition has no animation.
     */
    private fun showFragment(fragment: Fragment, tag: String, addToBackStack: Boolean = true) {
        supportFragmentManager.beginTransaction().run {
            setCustomAnimations(0, 0)
            if (addToBackStack)
                addToBackStack("${fragment.javaClass.name} - $tag")
            t(R.id.fragmentContainer, fragment, "${fragment.javaClass.name} - $tag")
            j()
        }
    }

    /**
     * Like onBackPressed, this finishes the whole activity instead of popping the stacked guide
     * fragments one by one.
     */
    override fun onBackIconClick(): Boolean {
        finish()
        return false
    }

}
