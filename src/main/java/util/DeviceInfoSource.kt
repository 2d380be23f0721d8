/*
 * Identifies the device vendor and its custom system from android.os.Build fields, reflected
 * SystemProperties reads and getprop shell calls, and packages the result as a RomInfo. The vendor
 * predicates compare Build.MANUFACTURER or build text case-insensitively through StringBridge. The
 * grouped predicates OR several of these together, and one of them also checks marker strings
 * taken from RouteHolder state. romInfo branches on the space-stripped, upper-cased Build.BRAND
 * and reads the version property that branch expects, falling back to the plain Android release
 * when a step throws. Nothing is cached, so every romInfo access, including through getRomName and
 * getRomVersion, repeats the property reads.
 */
package util

import model.RomInfo
import android.annotation.SuppressLint
import android.os.Build
import com.blankj.utilcode.util.ShellUtils
import app.bridge2.StringBridge
import enums.CaseType
import state.RouteHolder
import java.util.Locale
import java.util.regex.Pattern

/**
 * 设备信息获取工具类，提供设备品牌判断、ROM信息检测等功能
 */

object DeviceInfoSource {

    fun isHuawei(): Boolean = StringBridge.equalsText(Build.MANUFACTURER, "HUAWEI", true)


    fun isHonor(): Boolean = StringBridge.equalsText(Build.MANUFACTURER, "HONOR", true)


    fun isMeizu(): Boolean = StringBridge.equalsText(Build.MANUFACTURER, "meizu", true)


    fun isMotorola(): Boolean = StringBridge.equalsText(Build.MANUFACTURER, "motorola", true)


    fun isOnePlus(): Boolean = StringBridge.equalsText(Build.MANUFACTURER, "OnePlus", true)


    /**
     * Matches the marker in any of three build strings rather than in the manufacturer field; any
     * exception while reading them leaves the result false.
     */
    fun isNubia(): Boolean {
        var isNubia = false
        try {
            val display = Build.DISPLAY
            val incremental = Build.VERSION.INCREMENTAL
            val fingerprint = Build.FINGERPRINT
            if (StringBridge.containsText(display, "nubia", true) ||
                StringBridge.containsText(incremental, "nubia", true) ||
                StringBridge.containsText(fingerprint, "nubia", true)
            ) {
                isNubia = true
            }
        } catch (_: Exception) {
        }
        return isNubia
    }


    fun isVivo(): Boolean = StringBridge.equalsText(Build.MANUFACTURER, "vivo", true)


    fun isXiaomi(): Boolean = StringBridge.equalsText(Build.MANUFACTURER, "Xiaomi", true)


    fun isOppo(): Boolean = StringBridge.equalsText(Build.MANUFACTURER, "OPPO", true)


    fun isRealme(): Boolean = StringBridge.equalsText(Build.MANUFACTURER, "realme", true)


    /**
     * Returns true only when the reflected class exists, exposes getOsBrand, was loaded by a class
     * loader with no parent, and that call returns exactly the lower-case marker; a missing class
     * or method lands in the empty catch and yields false.
     */
    fun isHarmonyOs(): Boolean {
        var isHarmonyOS = false
        try {
            val buildExClass = Class.forName("com.huawei.system.BuildEx")
            val getOsBrand = buildExClass.getMethod("getOsBrand")

            val currentClassLoader = buildExClass.classLoader
            //最上层BootClass没有父类
            if (null != currentClassLoader && null == currentClassLoader.parent) {
                isHarmonyOS = "harmony" == getOsBrand.invoke(buildExClass)
            }
        } catch (_: Exception) {
        }
        return isHarmonyOS
    }

    /**
     * Runs getprop in a non-root shell through ShellUtils and returns its output, or an empty
     * string when there is no success message, so an unset property and a failed command look the
     * same to callers.
     */
    private fun getProp(property: String): String {
        val cmd = """
                getprop "$property"
            """.trimIndent()
        return ShellUtils.execCmd(cmd, false).successMsg.orEmpty()
    }

    fun getHarmonyApiVersion(): String = getProp("hw_sc.build.os.apiversion")

    fun isFlymeAtLeast105(): Boolean {
        val flymeDisplayId = readFlymeDisplayId()

        val pattern = Pattern.compile("(\\d+\\.\\d+\\.\\d+\\.\\d+)")
        val matcher = pattern.matcher(flymeDisplayId.orEmpty())

        if (matcher.find()) {
            val versionString =
                matcher.group(1)

            return compareVersions(versionString, "10.5.0.1")
        }
        return false
    }

    fun readFlymeDisplayId(): String? {
        return try {
            // Calls the hidden SystemProperties.get(String) by reflection and returns the value
            // only when its lower-cased form contains the marker, otherwise null; a reflection
            // failure prints the trace and also returns null.
            val clazz = Class.forName("android.os.SystemProperties")
            val getMethod = clazz.getMethod("get", String::class.java)
            val value = getMethod.invoke(clazz, "ro.build.display.id") as String?
            if (!value.isNullOrEmpty() && StringBridge.changeCase(value, CaseType.LOWER).contains("flyme")) {
                value
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Short-circuits left to right, so the reflective and fingerprint checks run only when neither
     * manufacturer name matches.
     */
    fun isHuaweiFamily(): Boolean = isHuawei() || isHonor() || isHarmonyOs() || isCustomRomFingerprint()

    /**
     * 通过系统指纹匹配配置的ROM标记。
     */
    fun isCustomRomFingerprint(): Boolean {
        val fingerprint = Build.FINGERPRINT

        // Markers are read from shared RouteHolder state on each call; an empty list makes the
        // result false, and each marker is a case-insensitive substring test on the full
        // fingerprint.
        val romMarkers = RouteHolder.getState(  ).huaweiOemBrandList
        return romMarkers.any { marker ->
            StringBridge.containsText(fingerprint, marker, true)
        }
    }

    fun isOppoFamily(): Boolean = isOppo() || isOnePlus() || isRealme()

    fun isHuaweiOrMotorola(): Boolean {
        return isHuaweiFamily() || isMotorola()
    }

    private fun compareVersions(version1: String, version2: String): Boolean {
        val parts1 = version1.split(".").map { it.toIntOrNull() ?: 0 }
        val parts2 = version2.split(".").map { it.toIntOrNull() ?: 0 }

        // 补齐长度
        val maxLength = maxOf(parts1.size, parts2.size)
        for (i in 0 until maxLength) {
            val num1 = parts1.getOrElse(i) { 0 }
            val num2 = parts2.getOrElse(i) { 0 }

            if (num1 > num2) return true
            if (num1 < num2) return false
        }

        return true
    }

    private fun joinRomNameVersion(customOS: String, customOSVersion: String): String {
        return "$customOS $customOSVersion"
    }

    /**
     * Removes every space and upper-cases with the default locale so "Brand X" becomes "BRANDX"
     * and can match the when keys; blank input becomes the empty string, which reaches the else
     * branch.
     */
    private fun normalizeBrand(brand: String): String =
        if (StringBridge.isBlankText(brand)) "" else
            StringBridge.replaceRegex(brand, Regex(" "), "").uppercase(Locale.getDefault())

    /**
     * 检测设备的ROM信息，根据不同品牌的系统获取对应的ROM名称和版本
     */
    @get:JvmName("getRomInfo")
    val romInfo: RomInfo
        get() {
            val brand: String = Build.BRAND  //手机品牌
            try {
                var customOS = ""    // 定制系统
                var customOSVersion = ""    // 定制系统版本
                var info = ""

                // Only the first matching branch runs; most take the version straight from
                // getprop, so an unset property gives an empty version rather than an exception.
                when (normalizeBrand(brand)) {
                    "HUAWEI" -> {
                        if (isHarmonyOs()) {
                            customOS = "Harmony"
                            customOSVersion = getProp("hw_sc.build.platform.version")
                            // Only this branch fills info itself; every other branch leaves it
                            // empty so it is built from name and version after the when.
                            info = """harmonyOsApi ${getHarmonyApiVersion()},harmonyVersion $customOSVersion"""
                        } else {
                            customOS = "EMUI"
                            customOSVersion = getProp("ro.build.version.emui")
                        }
                    }

                    "REALME", "OPPO" -> {
                        customOS = "ColorOS"
                        customOSVersion = getProp("ro.build.version.opporom")
                    }

                    "XIAOMI", "REDMI" -> {
                        // A non-blank value from the reflected property selects the newer system
                        // label and serves directly as the version; otherwise the older version
                        // property is read.
                        val hyperOsVersion = readHyperOsVersion()
                        if (!StringBridge.isBlankText(hyperOsVersion)) {
                            customOS = "HyperOS"
                            customOSVersion = hyperOsVersion // 使用HyperOS版本名称作为版本号
                        } else {
                            customOS = "MIUI"
                            customOSVersion = getProp("ro.miui.ui.version.name")
                        }
                    }

                    "VIVO" -> {
                        val funTouch = getProp("ro.vivo.os.build.display.id")
                        if (!funTouch.isBlank()) {
                            // Splits on single spaces and keeps the first and last tokens, so
                            // "Name 3.0" gives "Name" and "3.0", and a one-word value fills both
                            // fields with that word.
                            val arr = funTouch.split(" ")
                            customOS = arr.first()
                            customOSVersion = arr.last()
                        } else {
                            customOS = "Funtouch"
                            customOSVersion = getProp("ro.vivo.os.version")
                        }
                    }

                    "ONEPLUS" -> {
                        customOS = "Hydrogen"
                        customOSVersion = getProp("ro.rom.version")
                    }

                    "HONOR" -> {
                        if (isHarmonyOs()) {
                            // The property is read once to test and again to store; when blank the
                            // name is still set, with an empty version.
                            if (!StringBridge.isBlankText(getProp("hw_sc.build.platform.version"))) {
                                customOSVersion = getProp("hw_sc.build.platform.version")
                                customOS = "Harmony"
                            } else {
                                customOS = "Harmony"
                                customOSVersion = ""
                            }
                        } else {
                            if (!StringBridge.isBlankText(getProp("ro.build.version.magic"))) {
                                customOS = "MagicUI"
                                customOSVersion = getProp("ro.build.version.magic")
                            } else {
                                customOS = "EMUI"
                                customOSVersion = getProp("ro.build.version.emui")
                            }
                        }
                    }

                    "NUBIA" -> {
                        customOS = getProp("ro.build.nubia.rom.name")
                        customOSVersion = getProp("ro.build.nubia.rom.code")
                    }

                    "MEIZU" -> {
                        customOS = "flymeOS"
                        customOSVersion = getProp("ro.build.display.id")
                    }

                    else -> {
                        customOS = "Android"
                        customOSVersion = Build.VERSION.RELEASE
                    }
                }
                if (info.isEmpty()) {
                    // Example: name "Android" with version "14" gives info "Android 14".
                    info = joinRomNameVersion(customOS, customOSVersion)
                }
                return RomInfo(customOS, customOSVersion, info)
            } catch (e: Exception) {
                val romName: String = "Android"
                val customOSVersion: String = Build.VERSION.RELEASE
                val info: String = joinRomNameVersion(romName, customOSVersion)
                return RomInfo(romName, customOSVersion, info)
            }
        }

    /**
     * Each call rebuilds the whole RomInfo, repeating every shell and reflection read of the
     * matching branch.
     */
    @JvmName("getRomName")
    fun getRomName(): String = romInfo.romName


    @JvmName("getRomVersion")
    fun getRomVersion(): String = romInfo.romVersion



    @SuppressLint("PrivateApi")
    private fun readHyperOsVersion(): String {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            // Uses getDeclaredMethod and catches Throwable, so a missing method, a null result
            // failing the String cast, or any other error prints the trace and returns an empty
            // string.
            val getMethod = clazz.getDeclaredMethod("get", String::class.java)

            val result = getMethod.invoke(clazz, "ro.mi.os.version.name") as String
            if (!StringBridge.isBlankText(result)) result else ""
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

}
