// Stand-in for CameraX's PreviewView (androidx.camera:camera-view), which Maven Central does not
// serve. A plain view: once a bound preview asks it for a surface it shows a plain solid frame
// (dark grey) and its stream turns STREAMING.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.os.Looper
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

    private val streamState = MutableLiveData(StreamState.IDLE)

    val previewStreamState: LiveData<StreamState> = streamState

    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setBackgroundColor(Color.DKGRAY)
            streamState.value = StreamState.STREAMING
        } else {
            post { setBackgroundColor(Color.DKGRAY) }
            streamState.postValue(StreamState.STREAMING)
        }
    }
}
