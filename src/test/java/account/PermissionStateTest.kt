package account

import android.Manifest
import app.chat.business.PermissionBusinessImpl
import app.chat.store.FeatureFlagStore
import enums.AppLocationLevel
import flow.PermissionSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The permission refresh reads the granted location permissions into the permission state. */
@RunWith(RobolectricTestRunner::class)
class PermissionStateTest {

    @Test
    fun locationGrantsSetTheAppLocationLevel() = runBlocking {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        PermissionBusinessImpl.reload(PermissionSource.FOREGROUND)
        assertTrue(FeatureFlagStore.state.hasRefreshed)
        assertEquals(AppLocationLevel.ALLOW_WHILE_USING, FeatureFlagStore.state.appLocationLevel)

        app.grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        PermissionBusinessImpl.reload(PermissionSource.FOREGROUND)
        assertEquals(AppLocationLevel.ALWAYS_ALLOW, FeatureFlagStore.state.appLocationLevel)
    }
}
