package app.renratec.bind.module.bind_lover

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import base.BaseActivity
import base.EventTracker
import permission.PermissionUtils
import util.PermissionHelper

/** The pairing screens' names for the screen's event log, its page name and its lifecycle. */
fun BaseActivity.eventLogger(): EventTracker = tracker

fun BaseActivity.trackingPage(): String = javaClass.simpleName

fun BaseActivity.lifecycleOwner(): LifecycleOwner = this

/** Whether all the given runtime permissions are held (the scan screen's camera and storage checks). */
fun PermissionUtils.areGranted(context: Context, permissions: Array<String>): Boolean =
    PermissionHelper.hasPermissions(context, permissions)

fun PermissionUtils.isGranted(context: Context, permission: String): Boolean =
    PermissionHelper.hasPermissions(context, arrayOf(permission))
