// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served by Maven Central): the
// manager that owns the players; releaseAllVideos stops every player that is set up.
package com.shuyu.gsyvideoplayer

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

object GSYVideoManager {
    internal val players = mutableSetOf<StandardGSYVideoPlayer>()

    @JvmStatic
    fun releaseAllVideos() {
        players.toList().forEach { it.release() }
        players.clear()
    }
}
