package app.renratec.bind.service.impl

import app.renratec.bind.R
import app.renratec.bind.repository.impl.AreaRepository
import app.renratec.bind.request.AreaAllRequest
import app.renratec.bind.request.ProfileSaveRequest
import app.renratec.bind.response.AreaAllResponse
import app.renratec.bind.util.account.bean.UserInfoBeanBase
import base.BaseViewModel
import toast.ToastHelper
import contract.CitySelectContract
import java.util.concurrent.atomic.AtomicBoolean
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * 城市选择服务实现类
 * 负责处理城市选择界面的业务逻辑，包括获取区域列表和保存用户位置信息
 * @property TAG 日志标签，便于调试和日志识别
 * @property areas 区域列表状态，存储从后端获取的所有区域数据，创建时内容直接为空
 * @property successState 保存成功与否状态，标识位置保存是否成功
 * @property loadingState 加载状态，标识区域数据加载是否进行中
 * @property sourceRoute 源路由地址，用于存储页面来源信息（默认未设置、无数据）
 * @property repository 区域仓库，用于处理地区相关的数据访问
 * @property clickGuard 点击防护标志，防止用户重复点击导致的重复请求
 */
class CitySelectServiceImpl : BaseViewModel(), CitySelectContract {

    // 日志标签，便于调试和追踪
    val TAG = CitySelectServiceImpl::class.java.simpleName

    // 区域列表状态，存储从后端获取的所有区域数据，创建时内容直接为空。
    override val areas: MutableState<List<AreaAllResponse>?> = mutableStateOf(emptyList())

    // 保存成功与否状态，标识位置保存是否成功，创建时默认未保存成功。
    val successState: MutableState<Boolean> = mutableStateOf(false)

    // 加载状态，标识区域数据加载是否进行中，创建时默认未加载。
    val loadingState: MutableState<Boolean> = mutableStateOf(false)

    // 源路由地址，用于存储页面来源信息，创建时默认未设置、无数据。
    override var sourceRoute: String = ""

    /**
     * 绑定源路由地址
     * @param sourceRoute 源路由地址
     */
    fun bindSourceRoute(sourceRoute: String) {
        this.sourceRoute = sourceRoute
    }

    /**
     * 区域仓库，用于处理地区相关的数据访问。
     */
    private val repository = AreaRepository()

    // 点击防护标志，防止用户重复点击导致的重复请求
    val clickGuard = AtomicBoolean(true)

    /**
     * 加载区域列表数据
     * 根据指定的父区域ID获取下级区域列表，支持防重复点击
     * @param parentId 父区域ID，用于获取该区域下的子区域列表
     */
    fun loadAreas(parentId: Int) {
        // 防重复点击检查，确保不会重复发起请求
        if (!clickGuard.get()) return
        // The guard stays false while a request is in flight; calls made during that time
        // return without doing anything.
        clickGuard.set(false)
        loadingState.value = true

        launch {
            val apiAreaAll = repository.fetchAreas(
                AreaAllRequest(parentId)
            )
            // The loading flag is cleared before the null check, so the spinner stops on both
            // success and failure.
            loadingState.value = false
            clickGuard.set(true)
            val data = apiAreaAll.data
            data?.let {
                // A null data field keeps the previous list; only a non-null response, including
                // an empty one, replaces it.
                areas.value = data
             } ?: run {
                // 数据为空时显示通用请求失败提示
                ToastHelper.show(R.string.common_request_failed)
            }
        }
    }


    /**
     * 保存用户位置信息
     * 将用户选择的城市信息保存到个人信息中
     * @param data 用户选择的区域数据，包含位置ID等信息
     */
    override fun clickItem(data: AreaAllResponse) {
        loadingState.value = true

        // The !! throws if the selected area has no id, before the loading flag can be cleared, so
        // loadingState stays true.
        val userInfoBeanBase = UserInfoBeanBase(
            data.id!!.toString()
        )

        val args = ProfileSaveRequest(userInfoBeanBase)

        launch {
            // 调用个人信息相关API，保存位置信息
            profileApi.saveProfile(
                request = args,
            ) {
                // A null callback argument is treated as success; any non-null value only clears
                // the loading flag and leaves successState false, with no toast.
                loadingState.value = false
                // 根据保存结果更新状态，成功时显示成功提示
                if (it == null) {
                    ToastHelper.show(R.string.common_modification_successful)
                    successState.value = true
                }
            }
        }
    }

}
