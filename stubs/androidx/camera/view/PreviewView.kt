// Stand-in for CameraX's PreviewView (androidx.camera:camera-view), which Maven Central does not
// serve. A plain view: with no camera on this machine no frame ever arrives, so the stream stays IDLE.
package androidx.camera.view

import android.content.Context
import android.widget.FrameLayout
import androidx.camera.core.Preview
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class PreviewView(context: Context) : FrameLayout(context) {
    enum class ImplementationMode { PERFORMANCE, COMPATIBLE }

    enum class ScaleType { FILL_START, FILL_CENTER, FILL_END, FIT_START, FIT_CENTER, FIT_END }

    enum class StreamState { IDLE, STREAMING }

    var implementationMode: ImplementationMode = ImplementationMode.PERFORMANCE

    var scaleType: ScaleType = ScaleType.FILL_CENTER

    val previewStreamState: LiveData<StreamState> = MutableLiveData(StreamState.IDLE)

    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider { }
}
