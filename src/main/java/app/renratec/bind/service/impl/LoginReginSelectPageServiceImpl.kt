/*
 * Loads the phone region-code list once, on construction, and exposes it as a read-only StateFlow
 * to RegionCodeSource observers. If the cached region file is missing, the JSON is fetched, saved
 * and read back; otherwise the list is read directly. Observers see an empty list until loading
 * finishes.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.util.cache.phone.PhoneNumberRegionBean

import ac.PhoneRegionRepository

import c7.BaseCoroutineViewModel

import toast.ToastHelper

import gb.RegionCodeSource

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import java.util.concurrent.atomic.AtomicBoolean

import yb.CacheFileUtils

class LoginReginSelectPageServiceImpl : BaseCoroutineViewModel(), RegionCodeSource {

    private val logTag = "LoginReginSelectPageServiceImpl"

    private val regionCodes = MutableStateFlow<List<PhoneNumberRegionBean>>(emptyList())

    init {
        getRegionCodeList()
    }

    private val loadStarted = AtomicBoolean(true)

    fun getRegionCodeList() {
        launch {
            val assetInfo = "cache_phone_number_region.json"
            // 无本地缓存时先拉取区号数据再读取
            if (!CacheFileUtils.exists(assetInfo)) {
                // On a null response a toast is shown and the list stays empty. The list is read
                // only after saveRegionJson stores the data.
                PhoneRegionRepository.fetchRegionJson { json ->
                    if (json == null) {
                        ToastHelper.show("加载区号信息失败")
                        return@fetchRegionJson
                    }
                    PhoneRegionRepository.saveRegionJson(json)
                    val loaded = PhoneRegionRepository.getRegionList()
                    regionCodes.value = loaded
                }
            } else {
                regionCodes.value = PhoneRegionRepository.getRegionList()
            }
        }
    }

    override fun observeRegionCodes(): StateFlow<List<PhoneNumberRegionBean>> = regionCodes.asStateFlow()
}
