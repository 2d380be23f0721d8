package views.media

import android.content.Intent
import app.lifecycle.BaseApplication
import app.renratec.bind.module.dlna.DLNAService
import org.fourthline.cling.android.AndroidUpnpServiceImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The View generation's DLNA service, started as Android starts them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class HandlersTest {

    @Test
    fun dlnaServicePublishesThePhoneAsARendererWhileItRuns() {
        val controller = Robolectric.buildService(DLNAService::class.java).create()
        val binder = controller.get().onBind(Intent()) as AndroidUpnpServiceImpl.LocalBinder
        val registry = binder.service.registry
        assertEquals(listOf("urn:schemas-upnp-org:device:MediaRenderer:1"), registry.localDevices.map { it.deviceType })
        controller.destroy()
        assertTrue(registry.localDevices.isEmpty())
    }
}
