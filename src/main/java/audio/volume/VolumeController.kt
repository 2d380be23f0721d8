package audio.volume

import android.content.Context
import android.media.AudioManager
import app.renratec.bind.app.AppEntry
import enums.AudioMode

/**
 * Reads stream volumes for the different audio modes.
 */
object VolumeController {

    /**
     * Maps audio mode to Android stream type.
     */
    fun streamTypeFor(mode: AudioMode): Int = when (mode) {
        // The when has no else branch, so a new AudioMode fails compilation until it is mapped
        // here.
        AudioMode.FOREGROUND -> AudioManager.STREAM_MUSIC
        AudioMode.BACKGROUND -> AudioManager.STREAM_NOTIFICATION
        AudioMode.ALARM -> AudioManager.STREAM_ALARM
    }

    /** Lazily-obtains the system's AudioManager */
    val audioManager by lazy {
        // Resolved on first access, so AppEntry.getInstance() must be ready by then.
        AppEntry.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Gets current volume percentage (0-100).
     */
    fun getVolumePercent(mode: AudioMode): Int {
        val stream = streamTypeFor(mode)
        val maxVolume = audioManager.getStreamMaxVolume(stream)
        // This guards the division below against a zero max.
        if (maxVolume <= 0) return 0
        val currentVolume = audioManager.getStreamVolume(stream)
        // Integer division truncates. For example, volume 7 of 15 gives 700 / 15 = 46.
        return (currentVolume * 100) / maxVolume
    }
}
