/*
 * Plays short named sounds through a SoundPool and longer audio sources through one reusable
 * MediaPlayer, and switches the device between loudspeaker and earpiece output. Sound names
 * resolve to raw resource file names, which are loaded lazily into a pool built for one AudioMode;
 * a play request for a sample that is still loading is parked in streamLoops and started later
 * from onLoadComplete. The MediaPlayer is created on demand, reset and routed before each
 * playAudio, and released on completion or by stopAll. All state sits in this singleton's plain
 * mutable fields with no synchronization. Failures go to DebugReportBridge, and pooled-playback
 * failures are also summarized as JSON in lastReport.
 */
package app.audio

import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.net.Uri
import app.bridge2.DebugReportBridge
import app.bridge2.FileBridge
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.SpeakerModeLocalEntity
import gateway.SpeakerModeLocalGateway
import enums.AudioCategory
import enums.AudioMode
import org.json.JSONObject
import audio.volume.VolumeController

object AudioHelper {
    /**
     * Null until preparePool runs, and set back to null by release.
     */
    var soundPool: SoundPool? = null
    /**
     * The mode the current pool was built for; playSound and prepareSound rebuild the pool only
     * when the requested mode differs from this.
     */
    var playMode: AudioMode? = null
    /**
     * The id returned by the last pool.play. A value of 0 means play failed; stopStream stops this
     * stream and clears the id.
     */
    var streamId: Int? = null
    /**
     * Cleared at the start of playSound and filled by reportPlayError, so it only describes a
     * failure from the latest pooled play.
     */
    var lastReport: String? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * Taken and cleared by onPlayCompleted, so it runs at most once; stopMediaPlayer and stopAll
     * drop it without running it.
     */
    var onCompleteCallback: (() -> Unit)? = null
    val audioManager by lazy { AppEntry.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    /**
     * Records the stream chosen by the last applyAudioRoute.
     */
    var streamType = AudioManager.STREAM_MUSIC
    var speakerOn: Boolean = true

    init {
        // Starts from the saved preference, which defaults to true when nothing has been saved.
        speakerOn = isSpeakerModePreferred()
    }

    /**
     * Maps a resolved file name such as "sound_notification_message.wav" to the sample id returned
     * by pool.load.
     */
    val soundIds = mutableMapOf<String, Int>()
    /**
     * Maps a sample id to the loop count of a play request made before its load finished.
     */
    val streamLoops = mutableMapOf<Int, Int>()
    /**
     * Holds the samples whose load completed with status 0; only these are played immediately by
     * playPooledSound.
     */
    val loadedSoundIds = mutableSetOf<Int>()

    fun onLoadComplete(pool: SoundPool, sampleId: Int, status: Int) {
        var soundName: String? = null
        // On a failed load the sample is removed from all three maps, so the next request for that
        // sound calls pool.load again.
        if (status != 0) {
            streamLoops.remove(sampleId)
            loadedSoundIds.remove(sampleId)
            soundName = soundIds.entries.firstOrNull { it.value == sampleId }?.key
            soundName?.let { soundIds.remove(it) }
            logDebug("sound:" + soundName + " status:" + status + " reason:loadCompleteFailed")
            reportPlayError(soundName.orEmpty(), "resource_load", "status:" + status)
            return
        }
        loadedSoundIds.add(sampleId)
        // A play request queued while the sample was still loading
        val loopCount = streamLoops.remove(sampleId) ?: return
        streamId = pool.play(sampleId, 1f, 1f, 1, loopCount, 1f)
        if (streamId == 0) {
            soundName = soundIds.entries.firstOrNull { it.value == sampleId }?.key
            logDebug("sound:" + soundName + " reason:loadCompletePlayFailed")
            reportPlayError(soundName.orEmpty(), "player_start", "stream_id:0")
            return
        }
        // Looks the name up again so the success log names the sound.
        soundName = soundIds.entries.firstOrNull { it.value == sampleId }?.key ?: soundName
        logDebug("sound:" + soundName + " streamId:" + streamId + " reason:playSuccess")
    }

    fun onPlayCompleted(player: MediaPlayer) {
        // The callback is captured and cleared before the player is released, so it runs after
        // teardown, and the next playAudio builds a new player.
        val callback = onCompleteCallback
        onCompleteCallback = null
        releaseMediaPlayer()
        callback?.invoke()
    }

    fun getResourceUri(sound: String): String {
        val fileName = resolveSoundFileName(sound)
        val resourceName = fileName.substringBeforeLast('.', fileName)
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(AppEntry.getInstance().packageName)
            .appendPath("raw")
            .appendPath(resourceName)
            .build()
            .toString()
    }

    fun setAudioCategory(category: AudioCategory): Boolean {
        // Returns false if any AudioManager setter throws. DUCK changes only the mode and leaves
        // the speakerphone flag as it was.
        return runCatching {
            when (category) {
                AudioCategory.DEFAULT -> {
                    audioManager.mode = AudioManager.MODE_NORMAL
                    audioManager.isSpeakerphoneOn = false
                }
                AudioCategory.RECEIVER -> {
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                    audioManager.isSpeakerphoneOn = false
                }
                AudioCategory.SPEAKER -> {
                    audioManager.mode = AudioManager.MODE_NORMAL
                    audioManager.isSpeakerphoneOn = true
                }
                AudioCategory.VOICE -> {
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                    audioManager.isSpeakerphoneOn = true
                }
                AudioCategory.DUCK -> {
                    audioManager.mode = AudioManager.MODE_NORMAL
                }
                AudioCategory.CLEAR -> {
                    audioManager.mode = AudioManager.MODE_NORMAL
                    audioManager.isSpeakerphoneOn = false
                }
            }
        }.fold(
            onSuccess = { true },
            onFailure = {
                logDebug("category:" + category + " reason:setAudioCategoryFailed error:" + (it.message ?: ""))
                false
            }
        )
    }

    fun setPlayerSource(player: MediaPlayer, uri: String) {
        val parsed = Uri.parse(uri)
        // These three schemes need the Context overload of setDataSource; any other string,
        // including a bare path, goes through the String overload.
        when (parsed.scheme.orEmpty().lowercase()) {
            "content", "file", "android.resource" -> player.setDataSource(AppEntry.getInstance(), parsed)
            else -> player.setDataSource(uri)
        }
    }

    suspend fun playSound(
        sound: String,
        repeatCount: Int,
        mode: AudioMode,
    ): Boolean {
        lastReport = null
        try {
            // A different mode releases the pool along with every cached sample and builds a new
            // one. The same mode stops only the previous stream, so loaded samples are reused.
            if (playMode != mode) {
                releaseSuspend()
                preparePool(mode)
            } else {
                stopStream()
            }
        } catch (error: Throwable) {
            reportPlayError(sound, "sound_pool_create", error.message.orEmpty())
            logDebug("sound:" + sound + " reason:prepareSoundPoolException error:" + (error.message ?: ""))
            return false
        }
        // Worked loop values: repeatCount 1 gives loop 0 (one play), 3 gives 2, and -5 gives -1.
        // The result is true also when the sample was only queued for loading.
        val soundFileName = resolveSoundFileName(sound)
        // SoundPool counts extra repeats after the first play; -1 loops forever
        return playPooledSound(soundFileName, if (repeatCount >= 0) repeatCount - 1 else -1)
    }

    /**
     * Loads a sample ahead of time without queuing a play, because loadSound never writes
     * streamLoops, so onLoadComplete returns early for it.
     */
    fun prepareSound(sound: String, mode: AudioMode): Boolean {
        try {
            if (playMode != mode) {
                release()
                preparePool(mode)
            }
        } catch (error: Throwable) {
            logDebug("sound:" + sound + " reason:prepareSoundException error:" + (error.message ?: ""))
            return false
        }
        val soundFileName = resolveSoundFileName(sound)
        return loadSound(soundFileName)
    }

    // True on the earpiece route, or when the music volume is below 30% of its maximum
    suspend fun isVolumeLow(): Boolean {
        // Neither the speaker preference nor a headset applies, so playback is on the earpiece
        // route, which is always reported as low.
        if (isSpeakerModePreferred().not() && isHeadsetConnected().not()) return true
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // A maximum of 0 or less counts as low, which avoids a division by zero. Example: max 15
        // and current 4 give 0.27, which is low; current 5 gives 0.33, which is not.
        return max <= 0 || current * 1f / max < 0.3f
    }

    suspend fun playAudio(
        uri: String,
        onTips: (() -> Unit)?,
        onPlay: (() -> Unit)?,
        onError: ((String) -> Unit)?,
        onComplete: (() -> Unit)?,
    ) {
        val finalUri = uri.trim()
        if (finalUri.isEmpty()) {
            logDebug("uri:" + uri + " reason:audioSourceEmpty")
            onError?.invoke("audio source is empty")
            return
        }
        // Checked before any player state changes, so an unreadable source leaves current playback
        // untouched.
        if (isSourceReadable(finalUri).not()) {
            logDebug("uri:" + uri + " reason:audioSourceNotFound")
            onError?.invoke("audio source not found")
            return
        }
        // Must run before the new callback is stored, because stopMediaPlayer clears
        // onCompleteCallback.
        stopMediaPlayer(onError)
        // onTips only notifies the caller; playback continues straight after it.
        if (isVolumeLow() && onTips != null) {
            onTips()
        }
        try {
            onCompleteCallback = onComplete
            // reset returns a reused player to the idle state, where setDataSource is allowed.
            getMediaPlayer().reset()
            // Routing sets the player's stream type, which must happen before prepare.
            applyAudioRoute(isSpeakerModePreferred())
            setPlayerSource(getMediaPlayer(), finalUri)
            // prepare is synchronous, so this call blocks until the source is ready or throws.
            getMediaPlayer().prepare()
            getMediaPlayer().start()
            onPlay?.invoke()
        } catch (e: Exception) {
            logDebug("uri:" + uri + " reason:playAudioException error:" + (e.message ?: "play audio failed"))
            onError?.invoke(e.message ?: "play audio failed")
            // The player is stopped and its callback dropped but not released; the next playAudio
            // resets and reuses it.
            stopMediaPlayer(null)
        }
    }

    /**
     * Unlike stopMediaPlayer, this also releases the player, so the next use creates a new one.
     */
    fun stopAll() {
        onCompleteCallback = null
        stopMediaPlayer(null)
        releaseMediaPlayer()
    }

    suspend fun releaseSuspend() {
        this.release()
    }

    fun release() {
        stopStream()
        runCatching { soundPool?.release() }
            .onFailure { logDebug("reason:releaseSoundPoolException error:" + (it.message ?: "")) }
        soundPool = null
        // Sample ids belong to the released pool, so every cache keyed by them is emptied with it.
        soundIds.clear()
        streamLoops.clear()
        loadedSoundIds.clear()
        streamId = null
        playMode = null
    }

    fun stopStream() {
        val currentStreamId = streamId
        if (currentStreamId != null) {
            runCatching { soundPool?.stop(currentStreamId) }
                .onFailure { logDebug("streamId:" + currentStreamId + " reason:stopSoundException error:" + (it.message ?: "")) }
        }
        // Cleared even when stop threw, so the same id is never stopped twice.
        streamId = null
    }

    fun stopMediaPlayer(onError: ((String) -> Unit)?) {
        val player = mediaPlayer
        // Only a playing player is stopped; an idle or prepared one is left as it is for reuse.
        if (player?.isPlaying == true) {
            try {
                player.stop()
            } catch (e: Exception) {
                logDebug("reason:stopAudioException error:" + (e.message ?: "stop audio failed"))
                onError?.invoke(e.message ?: "stop audio failed")
            }
        }
        onCompleteCallback = null
    }

    suspend fun setSpeakerMode(isSpeaker: Boolean) {
        speakerOn = isSpeaker
        // The choice is persisted before playback stops, so the next playAudio reads it through
        // isSpeakerModePreferred.
        SpeakerModeLocalGateway.saveSpeakerMode(SpeakerModeLocalEntity(isSpeakerMode = isSpeaker))
        this.stopAllSuspend()
    }

    fun applyAudioRoute(isSpeaker: Boolean) {
        val activity = AppEntry.getInstance().activityTracker.activityFlow.value
        // A wired or Bluetooth headset forces the music branch even with the speaker off. Example:
        // isSpeaker false with a wired headset gives MODE_NORMAL and STREAM_MUSIC rather than the
        // call stream.
        val needSpeaker = isSpeaker || isHeadsetConnected()
        if (needSpeaker) {
            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.isSpeakerphoneOn = true
            // With no tracked activity, only the audio manager and player are switched.
            activity?.volumeControlStream = AudioManager.STREAM_MUSIC
            // Creates the player if none exists yet.
            getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC)
            streamType = AudioManager.STREAM_MUSIC
        } else {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.isSpeakerphoneOn = false
            activity?.volumeControlStream = AudioManager.STREAM_VOICE_CALL
            getMediaPlayer().setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
            streamType = AudioManager.STREAM_VOICE_CALL
        }
    }

    suspend fun stopStreamSuspend() {
        this.stopStream()
    }

    suspend fun stopAllSuspend() {
        this.stopAll()
    }

    /**
     * Renamed on the JVM because the mediaPlayer property's generated getter already has the
     * signature getMediaPlayer().
     */
    @JvmName("obtainMediaPlayer")
    fun getMediaPlayer(): MediaPlayer {
        var player = mediaPlayer
        if (player == null) {
            player = MediaPlayer()
            // The listener is set once per new instance and routes completion to onPlayCompleted.
            player.setOnCompletionListener { onPlayCompleted(it) }
            mediaPlayer = player
        }
        return player
    }

    fun releaseMediaPlayer() {
        val player = mediaPlayer
        // The field is cleared first, so a later getMediaPlayer builds a new player even if reset
        // or release throws; those errors are ignored.
        mediaPlayer = null
        if (player != null) {
            runCatching {
                player.reset()
                player.release()
            }
        }
    }

    fun resolveSoundFileName(sound: String): String {
        return when (sound) {
            "normal" -> "sound_notification_message.wav"
            "attention" -> "sound_notification_attention.wav"
            "urge" -> "sound_notification_urge.mp3"
            "blank" -> "sound_notification_blank.mp3"
            else -> sound
        }
    }

    fun getResourceId(sound: String): Int {
        // getIdentifier returns 0 when no raw resource matches, which callers test with resId <=
        // 0.
        val resourceName = sound.substringBeforeLast('.', sound)
        return AppEntry.getInstance().resources.getIdentifier(
            resourceName,
            "raw",
            AppEntry.getInstance().packageName,
        )
    }

    fun preparePool(mode: AudioMode) {
        val attributes = AudioAttributes.Builder()
            .setUsage(mode.usageFor())
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        soundPool = SoundPool.Builder()
            .setMaxStreams(12)
            .setAudioAttributes(attributes)
            .build()
        // Every completed load, successful or not, goes to onLoadComplete.
        soundPool?.setOnLoadCompleteListener { pool, sampleId, status -> onLoadComplete(pool, sampleId, status) }
        // Set only after the pool is built, so a failed build leaves the mode change to be
        // retried.
        playMode = mode
    }

    suspend fun getVolumePercent(mode: AudioMode): Int = VolumeController.getVolumePercent(mode)

    fun AudioMode.usageFor(): Int {
        return when (this) {
            AudioMode.FOREGROUND -> AudioAttributes.USAGE_ASSISTANCE_SONIFICATION
            AudioMode.BACKGROUND -> AudioAttributes.USAGE_NOTIFICATION
            AudioMode.ALARM -> AudioAttributes.USAGE_ALARM
        }
    }

    fun isSpeakerModePreferred(): Boolean {
        // Defaults to speaker when no entry has been saved.
        return SpeakerModeLocalGateway.getSpeakerMode()?.isSpeakerMode ?: true
    }

    fun playPooledSound(sound: String, loop: Int): Boolean {
        val pool = soundPool
        if (pool == null) {
            reportPlayError(sound, "sound_pool_create", "sound_pool_null")
            logDebug("sound:" + sound + " reason:soundPoolNull")
            return false
        }
        val resId = getResourceId(sound)
        if (resId <= 0) {
            reportPlayError(sound, "resource_load", "resource_not_found")
            logDebug("sound:" + sound + " reason:resourceNotFound")
            return false
        }
        // There are three paths. An unknown sample is loaded and its play queued. A sample that is
        // still loading gets its queued loop replaced, so the latest request wins. A loaded sample
        // plays now.
        val soundId = soundIds[sound]
        if (soundId == null) {
            val loadedId = pool.load(AppEntry.getInstance(), resId, 1)
            if (loadedId == 0) {
                reportPlayError(sound, "resource_load", "load_returned_0")
                logDebug("sound:" + sound + " reason:loadFailed")
                return false
            }
            soundIds[sound] = loadedId
            streamLoops[loadedId] = loop
            // Returns true before any sound is heard; the actual play happens in onLoadComplete.
            return true
        }
        if (loadedSoundIds.contains(soundId).not()) {
            streamLoops[soundId] = loop
            return true
        }
        streamId = pool.play(soundId, 1f, 1f, 1, loop, 1f)
        if (streamId == 0) {
            reportPlayError(sound, "player_start", "stream_id:0")
            logDebug("sound:" + sound + " reason:playFailed")
            return false
        }
        logDebug("sound:" + sound + " streamId:" + streamId + " reason:playSuccess")
        return true
    }

    fun loadSound(sound: String): Boolean {
        val pool = soundPool
        if (pool == null) {
            logDebug("sound:" + sound + " reason:prepareSoundPoolNull")
            return false
        }
        val resId = getResourceId(sound)
        if (resId <= 0) {
            logDebug("sound:" + sound + " reason:prepareResourceNotFound")
            return false
        }
        // An existing entry counts as success even if its load has not finished yet.
        if (soundIds[sound] != null) return true
        val loadedId = pool.load(AppEntry.getInstance(), resId, 1)
        if (loadedId == 0) {
            logDebug("sound:" + sound + " reason:prepareLoadFailed")
            return false
        }
        soundIds[sound] = loadedId
        return true
    }

    fun reportPlayError(sound: String, stage: String, errorMessage: String) {
        val manager = audioManager
        val mode = playMode
        // Checked in this order, so Bluetooth wins when several outputs report on, and receiver is
        // the fallback.
        val outputDevice = when {
            manager.isBluetoothA2dpOn -> "bluetooth"
            manager.isWiredHeadsetOn -> "wired_headset"
            manager.isSpeakerphoneOn -> "speaker"
            else -> "receiver"
        }
        lastReport = JSONObject()
            .put("sound", sound)
            .put("stage", stage)
            .put("errorCode", "")
            .put("errorMessage", errorMessage)
            .put(
                "playMode",
                mode?.name.orEmpty(),
            )
            .put("systemVolume", mode?.let { VolumeController.getVolumePercent(it) } ?: 0)
            .put("outputDevice", outputDevice)
            .toString()
        logDebug("sound:" + sound + " stage:" + stage + " error:" + errorMessage + " remark:" + (lastReport ?: ""))
    }

    fun isHeadsetConnected(): Boolean {
        // A Bluetooth A2DP device counts as a headset here.
        return audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn
    }

    fun isSourceReadable(source: String): Boolean {
        val parsed = Uri.parse(source)
        if (parsed.scheme.orEmpty().lowercase() == "content") {
            return try {
                // A content source counts as readable only if a stream opens, and that stream is
                // closed at once.
                AppEntry.getInstance().contentResolver.openInputStream(parsed)?.use { true } ?: false
            } catch (e: Exception) {
                logDebug("source:" + source + " reason:audioSourceReadableException error:" + (e.message ?: ""))
                false
            }
        }
        // A file URI is reduced to its path; any other string is checked as a plain path.
        val path = if (parsed.scheme.orEmpty().lowercase() == "file") {
            parsed.path.orEmpty()
        } else {
            source
        }
        return FileBridge.exists(path)
    }

    fun isSpeakerPlayback(): Boolean {
        // Uses the same condition as needSpeaker in applyAudioRoute.
        return isSpeakerModePreferred() || isHeadsetConnected()
    }

    fun logDebug(message: String) {
        // Every message is written under one fixed category with the tag "AudioHelper".
        DebugReportBridge.writeLog("音频能力", "AudioHelper", message)
    }
}
