package kotlinx.android.synthetic.main.activity_video

import android.app.Activity
import app.renratec.bind.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

// The views of layout activity_video that the code reaches by id.
val Activity.videoPlayer: StandardGSYVideoPlayer get() = findViewById(R.id.videoPlayer)
