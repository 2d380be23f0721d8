/*
 * Holds audio playback settings: a list of stream ids, a limit of 12 simultaneous streams, an
 * Int-keyed sound map, and the music stream's maximum and current volume read from AudioManager.
 */
package app.renratec.bind.framework.sounds

import android.content.Context
import android.media.AudioManager

class SoundPoolPlayback(val context: Context?) {

    /**
     * 音频流ID列表
     */
    var streamIds: MutableList<Int> = mutableListOf()


    /**
     * 最大同时播放数
     */
    var maxStreams = 12

    val soundMap = HashMap<Int, Any>()

    /**
     * 音频管理器
     */
    private val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    /**
     * 音量参数
     */
    private val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)?.toFloat() ?: 0f
    /**
     * Both volumes are read once, when the object is built, and do not follow later changes; with
     * a null context both are 0f.
     */
    private val currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.toFloat() ?: 0f
}
