/*
 * Holds three operation slots in memory, saves them and picks which material each slot shows. Data
 * comes from reportOperationAll, which replaces the whole config, or from
 * mqttUpdateOperationAllData, which replaces only the sections a push contains. Both paths
 * reconcile each slot's local show records through updateLocalMaterialList and write JSON to
 * DataStoreUtils. getMaterialByType filters materials by time window, cooldown and show counts,
 * and on a hit calls reportShow, which bumps counters through markMaterialShown. Clicks go through
 * doOperationAction to the handlers that registerHandlers puts into the dispatcher.
 */
package app.renratec.bind.singleton

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.preferences.core.Preferences
import app.renratec.bind.app.App
import app.renratec.bind.exchange.config.operatingsystem.MqttVoipWakeSuccessBean
import app.renratec.bind.repository.impl.OperationRepositoryImpl
import app.renratec.bind.repository.impl.UserActionRepositoryImpl
import app.renratec.bind.request.OperationAllRequest
import app.renratec.bind.request.UserClickSaveRequest
import app.renratec.bind.response.OperationAllResponse
import app.renratec.bind.response.OperationDataLocalModel
import app.renratec.bind.response.OperationDebugModel
import app.renratec.bind.response.OperationMaterialLocalModel
import app.renratec.bind.response.OperationMaterialResponse
import app.renratec.bind.singleton.operation.OperationActionContext
import app.renratec.bind.singleton.operation.OperationActionModel
import app.renratec.bind.singleton.operation.handlers.CallActionHandler
import app.renratec.bind.singleton.operation.handlers.InAppUpgradeActionHandler
import db.OperationRepository
import db.UserActionRepository
import di.OperationSingletonEntryPoint
import dispatcher.OperationActionDispatcher
import handler.ActivationTipActionHandler
import handler.AppStoreActionHandler
import handler.BusinessCardActionHandler
import handler.CallTagActionHandler
import handler.DialActionHandler
import handler.FloatWindowPermissionActionHandler
import handler.InAppStoreActionHandler
import handler.LuckyWheelActionHandler
import handler.SurveyActionHandler
import handler.TextInAppStoreActionHandler
import handler.ThemeActionHandler
import handler.ThemeListActionHandler
import handler.ThirdPartyUpgradeActionHandler
import handler.UriActionHandler
import handler.VoiceAnswerActionHandler
import handler.WebActionHandler
import json.GenericTypeHolder
import json.MoshiProvider
import json.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import model.OperationType
import my.b_2
import time.TimeProvider
import tracker.WakeEventTracker
import utils.DataStoreUtils
import utils.LogUtils
import z30.a_2
import java.util.Date

/**
 * The Context is passed into every OperationActionContext built for dispatch.
 */
class OperationSingleton(private val context: Context) {

    companion object {
        fun getInstance(): OperationSingleton {
            // No instance is built here; it returns operationSingleton() from the
            // OperationSingletonEntryPoint that b_2.b gives back for App.instance.
            return b_2.b(App.instance, OperationSingletonEntryPoint::class.java).operationSingleton()
        }
    }

    /**
     * Queried by reportOperationAll for the full operation config.
     */
    private val operationRepository: OperationRepository = OperationRepositoryImpl() // 运营位仓库
    /**
     * Background work in this class is launched on this shared scope with Dispatchers.IO.
     */
    private val scope = App.appScope // 协程作用域
    /**
     * Created on the first getTracker() call; clearQueue and forwardWakeEvent both go through it.
     */
    private val trackerLazy = lazy { WakeEventTracker() } // 唤醒事件跟踪延迟加载
    private val actionDispatcher = OperationActionDispatcher() // 运营位动作分发器
    /**
     * Built only when doOperationAction first sends a click report through getLazyRepository.
     */
    private val remoteRepositoryLazy = lazy<UserActionRepository> { UserActionRepositoryImpl() } // 数据仓库延迟加载

    /**
     * This is Compose state, so UI that reads getActionState() recomposes when doOperationAction
     * writes a new mid.
     */
    private val actionState = mutableStateOf("") // 最后一次动作点击ID
    /**
     * Server config for all three slots; getMaterialByType reads it and getDebugInfo dumps it.
     */
    private var allResponse = OperationAllResponse() // 全部数据本地数据
    /**
     * Each local model holds show records keyed by mid (dayTs, dayCount, totalCount) plus
     * lastShowTime, and the cooldown and limit checks read these records.
     */
    private var bannerLocal = OperationDataLocalModel() // Banner
    private var floatCoverLocal = OperationDataLocalModel() // 悬浮封面
    private var upgradeLocal = OperationDataLocalModel() // 更新信息

    /**
     * 初始化本地数据
     */
    fun initLocalData() {
        // Runs asynchronously, so a getMaterialByType call made right after may still see the
        // default empty models.
        scope.launch(Dispatchers.IO) {
            // 初始化全部数据
            val allLocal = DataStoreUtils.getString(DataStoreUtils.operationAllKey)
            // An empty string means nothing is stored, and allResponse keeps its default.
            if (allLocal.isNotEmpty()) {
                // The anonymous GenericTypeHolder subclass supplies the full type that Moshi needs
                // to build the adapter.
                val storedResponse = MoshiProvider.moshi
                    .adapter<OperationAllResponse>(object : GenericTypeHolder<OperationAllResponse>() {}.type)
                    .fromJson(allLocal)
                // A null parse result leaves the current allResponse in place instead of clearing
                // it.
                if (storedResponse != null) {
                    allResponse = storedResponse
                }
            }
            // 初始化各运营位本地数据
            getLocalData(DataStoreUtils.bannerLocalKey)?.let { bannerLocal = it }
            getLocalData(DataStoreUtils.floatCoverLocalKey)?.let { floatCoverLocal = it }
            getLocalData(DataStoreUtils.upgradeLocalKey)?.let { upgradeLocal = it }
        }
    }

    /**
     * 运营位数据刷新/推送
     */
    fun mqttUpdateOperationAllData(response: OperationAllResponse) {
        // The whole incoming payload is logged as JSON before anything is applied.
        AppLogger.get().info("OperationSingleton MQTT更新运营位数据 " + toJson(response))
        scope.launch(Dispatchers.IO) {
            // Banner
            if (response.banner != null) {
                // Only sections present in the push are replaced. A null section keeps its
                // previous data and its local records, unlike reportOperationAll.
                allResponse.banner = response.banner
                // The same section's material list drives reconciliation, so the local records
                // follow the new config.
                bannerLocal = updateLocalMaterialList(response.banner?.materialList, bannerLocal, DataStoreUtils.bannerLocalKey)
            }
            // 悬浮封面
            if (response.floatCover != null) {
                allResponse.floatCover = response.floatCover
                floatCoverLocal = updateLocalMaterialList(response.floatCover?.materialList, floatCoverLocal, DataStoreUtils.floatCoverLocalKey)
            }
            // 更新信息
            if (response.upgradeInfo != null) {
                allResponse.upgradeInfo = response.upgradeInfo
                upgradeLocal = updateLocalMaterialList(response.upgradeInfo?.materialList, upgradeLocal, DataStoreUtils.upgradeLocalKey)
            }
            // The merged allResponse is saved once, after all three sections are applied.
            DataStoreUtils.putString(DataStoreUtils.operationAllKey, toJson(allResponse))
        }
    }

    /**
     * Banner 点击上报接口
     */
    fun onBannerClick(data: OperationMaterialResponse) {
        // The log includes the slot's local record so the counts at click time can be traced.
        AppLogger.get().info("OperationSingleton Banner点击上报 data:${toJson(data)} local:${toJson(bannerLocal)}")
        // The click's behaviour comes entirely from the material's actionModel.
        doOperationAction(data.actionModel)
    }

    // Banner 消失上报接口
    fun onBannerDismiss(data: OperationMaterialResponse) {
        // Dismissal only logs; no counter or stored state changes.
        AppLogger.get().info("OperationSingleton Banner消失 data:${toJson(data)} local:${toJson(bannerLocal)}")
    }

    // 浮窗封面点击上报接口
    fun onFloatCoverClick(data: OperationMaterialResponse) {
        AppLogger.get().info("OperationSingleton FloatCover点击上报 data:${toJson(data)} local:${toJson(floatCoverLocal)}")
        doOperationAction(data.actionModel)
    }

    // 浮窗封面消失上报接口
    fun onFloatCoverDismiss(data: OperationMaterialResponse, source: String) {
        // source is only written to the log.
        AppLogger.get().info("OperationSingleton FloatCover消失 data:${toJson(data)} source:$source local:${toJson(floatCoverLocal)}")
    }

    // Upgrade 点击上报接口
    fun onUpgradeClick(data: OperationMaterialResponse) {
        AppLogger.get().info("OperationSingleton Upgrade点击上报 data:${toJson(data)} local:${toJson(upgradeLocal)}")
        // Upgrade clicks take the same action path as banner and float cover clicks.
        doOperationAction(data.actionModel)
    }

    // Upgrade 消失上报接口
    fun onUpgradeDismiss(data: OperationMaterialResponse) {
        AppLogger.get().info("OperationSingleton Upgrade消失 data:${toJson(data)} local:${toJson(upgradeLocal)}")
    }

    /**
     * 初始化数据，展示上报
     */
    @Synchronized
    fun reportShow(response: OperationMaterialResponse, currentTs: Long, type: OperationType) {
        // Usually reached from getMaterialByType, which already holds this monitor; @Synchronized
        // maps to a JVM synchronized method, so re-entry on the same thread does not block. Each
        // branch runs the same steps: update the counters in memory, save asynchronously, then
        // log.
        when (type) {
            OperationType.BANNER -> {
                // 添加展示记录到本地列表
                bannerLocal = markMaterialShown(bannerLocal, response.mid, currentTs)
                // 保存到本地存储
                saveLocalData(bannerLocal, DataStoreUtils.bannerLocalKey)
                // 打印日志
                AppLogger.get().info("OperationSingleton Banner展示上报 data:${toJson(response)} local:${toJson(bannerLocal)} currentTs:${currentTs}")
            }

            // Same steps as the banner branch, applied to floatCoverLocal and its key.
            OperationType.FLOAT_COVER -> {
                // 添加展示记录到本地列表
                floatCoverLocal = markMaterialShown(floatCoverLocal, response.mid, currentTs)
                // 保存到本地存储
                saveLocalData(floatCoverLocal, DataStoreUtils.floatCoverLocalKey)
                // 打印日志
                AppLogger.get().info("OperationSingleton FloatCover展示上报 data:${toJson(response)} local:${toJson(floatCoverLocal)} currentTs:${currentTs}")
            }

            // Same steps again, applied to upgradeLocal and its key.
            OperationType.UPGRADE_INFO -> {
                // 添加展示记录到本地列表
                upgradeLocal = markMaterialShown(upgradeLocal, response.mid, currentTs)
                // 保存到本地存储
                saveLocalData(upgradeLocal, DataStoreUtils.upgradeLocalKey)
                // 打印日志
                AppLogger.get().info("OperationSingleton Upgrade展示上报 data:${toJson(response)} local:${toJson(upgradeLocal)} currentTs:${currentTs}")
            }
        }
    }

    /**
     * 刷新运营位数据
     */
    fun reportOperationAll(source: String) {
        // Replaces all three slots at once. On failure every in-memory and stored value stays as
        // it was.
        LogUtils.log("数据请求", "请求所有数据: $source")
        scope.launch(Dispatchers.IO) {
            // 请求数据
            val result = operationRepository.execute(OperationAllRequest())
            // data can be null even when a result object exists, so both checks below are needed.
            val response = result.data
            // 判断请求是否成功
            if (result.isSuccess() && response != null) {
                // 更新全部数据
                allResponse = response
                // The full config is stored before the local records are reconciled.
                DataStoreUtils.putString(DataStoreUtils.operationAllKey, toJson(allResponse))
                // 更新本地数据
                bannerLocal = updateLocalMaterialList(response.banner?.materialList, bannerLocal, DataStoreUtils.bannerLocalKey)
                // A slot missing from the response gives a null list here, and
                // updateLocalMaterialList then deletes that slot's stored record.
                floatCoverLocal = updateLocalMaterialList(response.floatCover?.materialList, floatCoverLocal, DataStoreUtils.floatCoverLocalKey)
                upgradeLocal = updateLocalMaterialList(response.upgradeInfo?.materialList, upgradeLocal, DataStoreUtils.upgradeLocalKey)
            } else {
                // 输出失败日志
                AppLogger.get().info("拉取失败: ${result.message}")
            }
        }
    }

    /**
     * 保存本地数据
     */
    fun saveLocalData(model: OperationDataLocalModel, key: Preferences.Key<String>) {
        // toJson runs under the singleton's monitor, so it does not read a list while
        // markMaterialShown or updateLocalMaterialList is changing it. The DataStore write happens
        // after the lock is released.
        scope.launch(Dispatchers.IO) {
            // 保存到本地存储
            DataStoreUtils.putString(key, synchronized(this@OperationSingleton) { toJson(model) })
        }
    }

    /**
     * 清除队列
     */
    fun clearQueue() {
        // Goes through getTracker, which creates the tracker if it does not exist yet.
        getTracker().clear()
    }

    /**
     * 注册运营位动作处理器
     */
    fun registerHandlers() {
        // 初始化本地数据
        initLocalData()
        // 注册运营位动作处理器
        actionDispatcher.register(DialActionHandler())
        // initLocalData above returns at once, so the handlers are registered while local data is
        // still loading. Eighteen handlers are registered, one call each, in this order.
        actionDispatcher.register(CallActionHandler())
        actionDispatcher.register(SurveyActionHandler())
        actionDispatcher.register(WebActionHandler())
        actionDispatcher.register(InAppStoreActionHandler())
        actionDispatcher.register(TextInAppStoreActionHandler())
        actionDispatcher.register(AppStoreActionHandler())
        actionDispatcher.register(UriActionHandler())
        actionDispatcher.register(VoiceAnswerActionHandler())
        actionDispatcher.register(FloatWindowPermissionActionHandler())
        actionDispatcher.register(InAppUpgradeActionHandler())
        actionDispatcher.register(ThemeActionHandler())
        actionDispatcher.register(ThemeListActionHandler())
        actionDispatcher.register(CallTagActionHandler())
        actionDispatcher.register(BusinessCardActionHandler())
        actionDispatcher.register(ActivationTipActionHandler())
        actionDispatcher.register(ThirdPartyUpgradeActionHandler())
        actionDispatcher.register(LuckyWheelActionHandler())
    }

    /**
     * 转换运营素材为本地素材
     */
    suspend fun updateLocalMaterialList(materialList: List<OperationMaterialResponse>?, local: OperationDataLocalModel, key: Preferences.Key<String>): OperationDataLocalModel {
        // 素材列表为空时，直接删除本地记录
        if (materialList.isNullOrEmpty()) {
            // On a null or empty server list the stored record under key is deleted, but the
            // in-memory model comes back unchanged and keeps its counters.
            DataStoreUtils.remove(key)
            return local // 返回原数据
        }
        // 获取本地素材列表
        val json = synchronized(this) {
        // Reconciliation and toJson share one lock, so the saved JSON matches the list. The
        // suspend write runs outside the lock, and the passed model is changed in place and
        // returned as the same instance.
        val localList = local.materialList
        // On first sync every server mid gets a fresh record with default counters.
        if (localList.isNullOrEmpty()) {
            // 将所有素材添加到本地素材列表
            local.materialList = materialList.map { OperationMaterialLocalModel(it.mid) }.toMutableList()
        } else {
            // Mids are captured before removal, so the add step compares against the original
            // local set. Example: local [A,B] and server [B,C] removes A, keeps B with its counts
            // and appends C, giving [B,C].
            val localMidList = localList.map { it.mid }
            val materialMidList = materialList.map { it.mid }
            // 删除本地素材列表中不在素材列表中的素材
            localList.removeAll { localMidList.contains(it.mid) && !materialMidList.contains(it.mid) }
            // 添加到本地素材列表
            materialList.filter {
                // Records that already exist keep their counters and their position.
                !localMidList.contains(it.mid) // 已存在的素材不重复添加
            }.forEach {
                localList.add(OperationMaterialLocalModel(it.mid))
            }
        }
        // This string is the value of the synchronized block, and so of json.
        toJson(local)
        }
        // 保存到本地存储
        DataStoreUtils.putString(key, json)
        // 返回结果
        return local
    }

    /**
     * 更新素材为已展示
     */
    @Synchronized
    fun markMaterialShown(local: OperationDataLocalModel, mid: String, currentTs: Long): OperationDataLocalModel {
        // 获取本地素材列表
        val item = local.materialList?.firstOrNull { it.mid == mid }
        // The lookup is by mid; an unseen mid gets a new entry in the else branch.
        if (item != null) {
            // 更新素材信息
            val index = local.materialList!!.indexOf(item)
            // a_2.b receives the old dayTs and currentTs as Dates. When it returns true the daily
            // count continues, otherwise it restarts. Example: dayCount 2 and totalCount 5 become
            // 3 and 6 on true, and 1 and 6 on false.
            if (a_2.b(Date(item.dayTs), Date(currentTs))) {
                // 同一天：次数递增
                item.dayTs = currentTs
                // dayTs moves to currentTs on both branches, so the next comparison uses this
                // show.
                item.dayCount++
                item.totalCount++
            } else {
                // 不同天：重置次数
                item.dayTs = currentTs
                item.dayCount = 1
                // totalCount grows on both branches; only dayCount depends on the comparison.
                item.totalCount++
            }
            // 更新素材列表
            local.materialList!!.set(index, item)
        } else {
            // 素材列表为Null时，自动创建
            if (local.materialList == null) {
                // A model with no list gets one created here, so the add below always has a
                // target.
                local.materialList = mutableListOf()
            }
            // 添加素材到本地素材列表
            local.materialList!!.add(OperationMaterialLocalModel(mid, currentTs, 1, 1))
        }
        // 更新最后展示时间
        local.lastShowTime = currentTs
        // 返回结果
        return local
    }

    /**
     * 转发 MQTT VoIP 唤醒成功消息
     */
    fun forwardWakeEvent(data: MqttVoipWakeSuccessBean) {
        // Passes the message straight to the tracker, creating the tracker on first use.
        getTracker().onWakeSuccess(data)
    }

    /**
     * 清空本地数据
     */
    fun resetLocalData() {
        // Only the in-memory models are replaced here. allResponse and the stored copies under the
        // DataStore keys are not touched.
        bannerLocal = OperationDataLocalModel()
        floatCoverLocal = OperationDataLocalModel()
        upgradeLocal = OperationDataLocalModel()
    }

//<editor-fold desc="公共方法区域">

    /**
     * 获取调试信息
     */
    fun getDebugInfo(): String {
        // The config and all three local models go into one debug object.
        val debugModel = OperationDebugModel(allResponse, bannerLocal, floatCoverLocal, upgradeLocal)
        return toJson(debugModel)
    }

    /**
     * 执行运营位动作
     * 触发动作并在需要时上报行为记录
     */
    fun doOperationAction(action: OperationActionModel) {
        // 更新最后一次动作点击ID
        actionState.value = action.mid
        // 检测是否需要上报
        if (action.needReport) {
            // 上报用户行为记录
            scope.launch(Dispatchers.IO) {
                // 创建请求模型
                val request = UserClickSaveRequest(action.mid, action.actionType)
                // 执行请求，不关心结果
                getLazyRepository().execute(request)
            }
        }
        // 执行动作
        val result = actionDispatcher.dispatch(OperationActionContext(context, action))
        // 获取结果
        LogUtils.log("动作点击", "结果：$result，json：${toJson(action)}")
    }

    /**
     * 获取唤醒事件跟踪器
     */
    fun getTracker() = trackerLazy.value

    // 获取Banner素材
    fun getBannerMaterial() = getMaterialByType(OperationType.BANNER).first

    // 获取浮窗封面素材
    fun getFloatCoverMaterial() = getMaterialByType(OperationType.FLOAT_COVER).first

    // 获取浮窗封面是否可跳过
    fun isFloatCoverSkippable(): Boolean {
        // Returns isSkipAble from the float cover data, and false when no float cover data is
        // loaded.
        return allResponse.floatCover?.isSkipAble ?: false
    }

    // 获取本地数据
    suspend fun getLocalData(key: Preferences.Key<String>): OperationDataLocalModel? {
        // Reads the raw string for key. An empty string counts as absent and yields null;
        // otherwise Moshi parses it, and that result may also be null.
        val jsonStr = DataStoreUtils.getString(key)
        return if (jsonStr.isNotEmpty()) {
            MoshiProvider.moshi
                .adapter<OperationDataLocalModel>(object : GenericTypeHolder<OperationDataLocalModel>() {}.type)
                .fromJson(jsonStr)
        } else {
            null
        }
    }

    // 获取动作点击事件
    fun getActionState() = actionState

    // 根据素材类型获取素材
    @Synchronized
    fun getMaterialByType(type: OperationType): Pair<OperationMaterialResponse?, String> {
        // 获取素材数据和本地数据
        val (dataResponse, localModel) = when (type) {
            // Each slot pairs its server section with its local records. Checks run in order (null
            // section, empty list, disabled) and each failure returns null with a reason string
            // before any per-material filtering.
            OperationType.BANNER -> allResponse.banner to bannerLocal
            OperationType.FLOAT_COVER -> allResponse.floatCover to floatCoverLocal
            OperationType.UPGRADE_INFO -> allResponse.upgradeInfo to upgradeLocal
        }
        // 检查素材数据
        if (dataResponse == null) {
            return Pair(null, "运营位数据为空")
        }
        if (dataResponse.materialList.isNullOrEmpty()) {
            return Pair(null, "素材列表为空")
        }
        // 检查素材是否启用
        if (!dataResponse.isEnable) {
            return Pair(null, "运营位未启用")
        }
        // 当前时间戳
        val currentTs = TimeProvider.currentTimeMillis()
        // 筛选符合展示条件的素材
        val resultList = mutableListOf<OperationMaterialResponse>()
        // Upgrade materials skip the time window and count limits; only the version and the
        // cooldown decide.
        if (type == OperationType.UPGRADE_INFO) {
            for (material in dataResponse.materialList) {
                // An empty version becomes "0", which never passes the check below.
                val versionStr = material.version.ifEmpty { "0" }
                // A material stays only if its version parses to more than 50300011; an equal or
                // lower value is skipped.
                if (50300011 >= versionStr.toInt()) {
                    AppLogger.get().info("OperationSingleton (${material.title}),当前版本(50300011) >= 素材版本(${versionStr})，不展示该素材")
                    continue
                }
                // 查找本地素材记录
                val localMaterial = localModel.materialList?.firstOrNull { it.mid == material.mid }
                // A material with no local record has never been counted and is eligible at once.
                if (localMaterial == null) {
                    resultList.add(material)
                    continue
                } else {
                    // 计算素材冷却时间
                    val isColdTime = currentTs - localMaterial.dayTs < (dataResponse.coldTime) * 1000
                    // coldTime is multiplied by 1000 before it is compared with the gap currentTs
                    // minus dayTs. Example: coldTime 600 gives 600000, so a gap of 300000 means it
                    // is still cooling and is skipped.
                    AppLogger.get().info("OperationSingleton 更新弹窗冷却计算：(${material.title}), 当前时间($currentTs), 上次展示时间(${localMaterial.dayTs}), (${currentTs - localMaterial.dayTs}) < 素材冷却时间(${(dataResponse.coldTime) * 1000})${if (isColdTime) "，❌不展示该素材" else ""}")
                    // 冷却中则跳过该素材
                    if (isColdTime) {
                        continue
                    }
                    resultList.add(material)
                }
            }
        } else {
            // Banner and float cover materials pass four checks in order: time window, cooldown,
            // total limit, daily limit.
            for (material in dataResponse.materialList) {
                // 检查素材是否在展示时间范围内
                if (!(currentTs in material.startTime..material.endTime)) {
                    // The window includes both ends: currentTs equal to startTime or endTime still
                    // passes.
                    AppLogger.get().info("OperationSingleton 当前时间($currentTs) 不在素材时间段(${material.startTime} - ${material.endTime})内，不展示该素材")
                    continue
                }
                // 查找本地素材记录
                val localMaterial = localModel.materialList?.firstOrNull { it.mid == material.mid }
                // With no local record the cooldown and limits are skipped.
                if (localMaterial == null) {
                    resultList.add(material)
                    continue
                } else {
                    // 计算素材冷却时间
                    val isColdTime = currentTs - localMaterial.dayTs < (dataResponse.coldTime) * 1000
                    // 检查是否满足条件
                    AppLogger.get().info("OperationSingleton 冷却计算：(${material.title}), 当前时间($currentTs), 上次展示时间(${localMaterial.dayTs}), (${currentTs - localMaterial.dayTs}) < 素材冷却时间(${(dataResponse.coldTime) * 1000})${if (isColdTime) "，❌不展示该素材" else ""}")
                    // A skip at any check moves on to the next material; it does not end the
                    // search.
                    if (isColdTime) continue
                    // 检查素材总次数，是否大于等于素材总限制
                    if (localMaterial.totalCount >= material.totalLimit) {
                        // Example: totalCount 3 with totalLimit 3 is skipped. A totalLimit of 0
                        // blocks any material that already has a record.
                        AppLogger.get().info("OperationSingleton 素材总次数(${localMaterial.totalCount}) >= 素材总限制(${material.totalLimit})，不展示该素材")
                        continue
                    }
                    // 检查今日素材次数，是否大于等于素材今日限制
                    if (a_2.b(Date(localMaterial.dayTs), Date(currentTs)) && localMaterial.dayCount >= material.dayLimit) {
                        // 日志
                        AppLogger.get().info("OperationSingleton 今日素材次数(${localMaterial.dayCount}) >= 素材今日限制(${material.dayLimit})，不展示该素材")
                        // The daily limit applies only when a_2.b returns true for the stored
                        // dayTs and currentTs; otherwise dayCount is not checked.
                        continue
                    }
                    resultList.add(material)
                }
            }
        }
        // 检查结果列表
        return if (resultList.isEmpty()) {
            // The empty reason string on success sets it apart from every failure message.
            Pair(null, "没有符合条件的素材")
        } else {
            // Only the first eligible material in server order is returned. It is recorded as
            // shown right here, so each successful call counts one display.
            val result = resultList.first()
            reportShow(result, currentTs, type)
            Pair(result, "")
        }
    }

    // 获取更新素材
    fun getUpgradeMaterial() = getMaterialByType(OperationType.UPGRADE_INFO)

    // 获取更新是否可跳过
    fun isUpgradeSkippable(): Boolean {
        // Returns false when no upgrade section is loaded.
        return allResponse.upgradeInfo?.isSkipAble ?: false
    }


//</editor-fold>

    // 获取懒加载的数据仓库
    fun getLazyRepository() = remoteRepositoryLazy.value

}
