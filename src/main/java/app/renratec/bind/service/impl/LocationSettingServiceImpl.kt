/*
 * Holds the location-settings screen state, with the airplane-mode and location-enabled flags read
 * when the state is created and again on each refreshState call, after the permission singleton
 * refreshes. switchOnCheckedChange routes switch toggles. Turning accessibility on opens its
 * permission page, and turning it off sends AccessibilityIntent. The share-location switch sends
 * LocationShareIntent or opens the location permission page, depending on hasLocationPermission.
 */
package app.renratec.bind.service.impl

import android.os.Bundle

import app.renratec.bind.singleton.PermissionStatusSingleton

import db.LocationPermissionChecker

import ec.BaseViewModel
import ec.navigateTo

import gb.AccessibilityIntent
import gb.LocationSettingState
import gb.LocationSettingType
import gb.LocationShareIntent

import ic.AirplaneModeHelper

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 定位设置服务实现
 * 管理无障碍权限、定位共享状态和飞行模式状态
 */
class LocationSettingServiceImpl(
    private val permissionStatusSingleton: PermissionStatusSingleton
) : BaseViewModel<LocationSettingState, Any>() {

    private val logTag = "LocationSettingServiceImpl"

    private val firstCheck = AtomicBoolean(true)

    override fun createState(): LocationSettingState {
        return LocationSettingState(
            AirplaneModeHelper.isAirplaneModeOn(),
            isLocationEnabled()
        )
    }
    fun isLocationEnabled(): Boolean {
        return LocationPermissionChecker.isEnabled()
    }

    /**
     * 刷新所有权限状态
     */
    fun refreshState() {
        // 刷新权限状态
        permissionStatusSingleton.refreshPermissionState()

        // 更新UI
        update {
            // The two flags are passed by position, in the same order as in createState.
            it.copy(
                AirplaneModeHelper.isAirplaneModeOn(),
                isLocationEnabled()
            )
        }
    }

    /**
     * Any other type is ignored, and isChecked matters only for Accessibility.
     */
    fun switchOnCheckedChange(type: LocationSettingType, isChecked: Boolean) {
        when (type) {
            LocationSettingType.ShareLocation -> changeLocationSetting()
            LocationSettingType.Accessibility -> when {
                // 开启时跳转到无障碍权限页
                isChecked -> {
                    val bundle = Bundle()
                    bundle.putString("source", "locationSetting")
                    navigateTo("accessibilityPermissionPage", bundle = bundle)
                }
                else -> {
                    launch { this.sendState(AccessibilityIntent) }
                }
            }
            else -> { }
        }
    }

    /**
     * 共享位置点击
     */
    fun changeLocationSetting() {
        // This reads the state last set by createState or refreshState, so a newer permission
        // change shows only after refreshState runs.
        if (stateFlow().value.hasLocationPermission()) {
            // 有权限，可以进行定位共享
            launch { this.sendState(LocationShareIntent)}
        } else {
            val bundle = Bundle()
            bundle.putBoolean("only_location", true)
            navigateTo("locationPermissionSettingPage", bundle = bundle)
        }
    }
}
