/*
 * Runs the shared listening screen: it shows both profiles, the current song, a spinning disc of
 * album covers and a seek bar, and turns taps, notification broadcasts and playlist picks into
 * playback commands. State lives in the shared NowPlayingStore and PlayListLiveDataHolder stores;
 * this screen writes the song position and id there, sends PlayerControl actions, and reacts to
 * store changes through LiveData observers. Messages to the player side go out as
 * LocalBroadcastManager intents built from the companion constants. initViews starts the music
 * service, then subscribes observers, wires click handlers and registers the receiver; onDestroy
 * stops the service, drops the forever observer and unregisters the receiver.
 */
package app.renratec.bind.module.music

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.renratec.bind.R
import app.renratec.bind.framework.account.AccountProfile
import app.renratec.bind.framework.account.AccountProvider
import app.renratec.bind.framework.base.BaseActivity
import app.renratec.bind.framework.command.action.PlayAction
import app.renratec.bind.framework.image.ImageLoader
import app.renratec.bind.framework.log.Logger
import app.renratec.bind.framework.music.MusicService
import app.renratec.bind.framework.music.server.bean.SongTrackBean
import app.renratec.bind.framework.player.control.PlayerControl
import app.renratec.bind.framework.player.livedata.NowPlayingStore
import app.renratec.bind.framework.player.livedata.PlayListLiveDataHolder
import app.renratec.bind.framework.player.livedata.PlayerSettings
import app.renratec.bind.framework.player.repository.SongRepository
import app.renratec.bind.framework.player.selection.PendingPlaylist
import app.renratec.bind.framework.player.time.TimeFormatter
import app.renratec.bind.framework.ui.dialog.PlaylistPanel
import app.renratec.bind.framework.ui.widget.toast.Toaster
import app.renratec.bind.framework.util.PlayerTracker
import app.renratec.bind.framework.util.SongTrackLookup
import app.renratec.bind.framework.util.bindLifecycle
import app.renratec.bind.module.playlist.callback.ListeningListener
import com.gcssloop.widget.RCImageView
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.android.synthetic.main.activity_listen_together.*

class ListenTogetherActivity : BaseActivity(), ListeningListener {

    /**
     * 基础属性、依赖、监听器
     */
    private val lover: AccountProfile by lazy {
        // Both profiles are read once, on first use in initViews, and kept for the life of the
        // activity.
        AccountProvider.instance.loverProfile
    }
    private val mine: AccountProfile by lazy {
        AccountProvider.instance.myProfile
    }
    // One pixel size serves as both width and height of each avatar image request.
    private val avatarSize: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.ui_avatar_size_77)
    }
    // Registered with the context rather than LocalBroadcastManager, so it hears app-wide
    // broadcasts carrying the four actions added in registerNotificationReceiver; the seek and
    // progress actions are only sent from this screen, never handled here.
    private val playerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BROADCAST_ACTION_PLAY_MUSIC -> {
                    (NowPlayingStore.playStatus.value as? String).let {
                        if (it == MUSIC_PLAY) {
                            PlayerControl.send(PlayAction.PAUSE)
                        } else {
                            PlayerControl.send(PlayAction.PLAY)
                        }
                        sendSongControlActionBroadcast(BROADCAST_ACTION_PLAY_MUSIC)
                    }
                }
                BROADCAST_ACTION_PRE_MUSIC -> { // 上一首
                    preAction()
                }
                BROADCAST_ACTION_NEXT_MUSIC -> { // 下一首
                    nextAction()
                }
                // Stopping the service before finish keeps playback from outliving the closed
                // screen.
                BROADCAST_ACTION_STOP_MUSIC -> { // 停止音乐服务并关闭页面
                    MusicService.stop(this@ListenTogetherActivity)
                    finish()
                }
                else -> Unit
            }
        }

    }
    // Lazy so that the same Observer instance is added in initObservers and removed in onDestroy;
    // a fresh lambda would not match on removal.
    private val songPositionChangeObserver by lazy {
        Observer<Int> { changeSongTo(it) }
    }
    // Consecutive songs whose address could not be fetched; skipping stops once every song failed.
    private var fetchFailureCount = 0

    /**
     * 辅助函数
     */

    private fun changOnlineInfo(isOnLine: Boolean) {
        // Online shows both avatars and hides the hint; offline keeps only the lover's avatar and
        // shows the hint instead.
        if (isOnLine) {
            findViewById<RCImageView>(R.id.rcImgLover).visibility = View.VISIBLE
            findViewById<RCImageView>(R.id.rcImgMine).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOnlineHintPop).visibility = View.GONE
        } else {
            findViewById<RCImageView>(R.id.rcImgLover).visibility = View.VISIBLE
            findViewById<RCImageView>(R.id.rcImgMine).visibility = View.GONE
            findViewById<TextView>(R.id.tvOnlineHintPop).visibility = View.VISIBLE
        }
    }

    // Moves one step through the playlist with wraparound and leaves URL resolution to the forever
    // position observer. A null or empty list does nothing; a null position counts as 0.
    private fun changSongAction(nextAction: Boolean) {
        val playList = PlayListLiveDataHolder.playList.value as? List<SongTrackBean>
        val position = NowPlayingStore.currentSongPosition.value as? Int ?: 0
        playList ?: return
        if (playList.isEmpty()) {
            return
        }
        // 计算切换后的位置，首尾循环
        val switchPosition = if (nextAction) {
            // With five songs, next from index 4 gives 0 and previous from 0 gives 4; every other
            // index moves by one.
            if (position == playList.size - 1) 0 else position + 1
        } else {
            if (position == 0) playList.size - 1 else position - 1
        }
        // 1. 修改UI位置展示
        NowPlayingStore.currentSongPosition.value = switchPosition
        // 2. 修改当前 songId 并发送事件广播
        SongTrackLookup.find(playList, switchPosition)?.let { song ->
            NowPlayingStore.songId.value = song.songId
            // CHANGE_SONG is sent only if a song exists at the new index, and only after its id is
            // written, so the store already holds the new song when the action goes out.
            PlayerControl.send(PlayAction.CHANGE_SONG)
        }
    }

    /**
     * 初始化控件点击事件
     */
    private fun initClickEvents() {
        /**
         * 点击退出听歌
         */
        imgNavBack.clicks()
            .subscribe {
                // The service is stopped before leaving, so backing out ends playback.
                MusicService.stop(this)
                onBackPressed()
            }.bindLifecycle(this)
        /**
         * 点击我来播放
         */
        cslIPlay.clicks()
            .subscribe {
                tvWaitHint.text = getString(R.string.label_wait_hint_2)
                // Tapping this button sets the wait hint and opens ListenMusicWebActivity; the
                // lover-play button below only changes the hint text.
                ListenMusicWebActivity.start(this)
            }.bindLifecycle(this)
        /**
         * 点击让对方播放
         */
        cslLoverPlay.clicks()
            .subscribe {
                tvWaitHint.text = getString(R.string.label_wait_hint_3)
            }.bindLifecycle(this)
        /**
         * 点击同步
         */
        tvNavSync.clicks()
            .subscribe {
                Toaster.show("同步中...")
                // The toast appears before PlayerControl.sync runs; no result of the sync is
                // awaited here.
                PlayerControl.sync()
                PlayerTracker.trackClick(pageLogger, "sync")
            }.bindLifecycle(this)
        /**
         * 点击上一首
         */
        imgNavPre.clicks()
            .subscribe {
                preAction()
                PlayerTracker.trackClick(pageLogger, "prev")
            }.bindLifecycle(this)
        /**
         * 点击开始或暂停
         */
        imgNavPlay.clicks()
            .subscribe {
                (NowPlayingStore.playStatus.value as? String).let {
                    // Same toggle as the receiver's play action: only a status equal to "play"
                    // pauses.
                    if (it == MUSIC_PLAY) {
                        PlayerControl.send(PlayAction.PAUSE)
                        PlayerTracker.trackClick(pageLogger, "pause")
                    } else {
                        PlayerControl.send(PlayAction.PLAY)
                        PlayerTracker.trackClick(pageLogger, "play")
                    }
                    sendSongControlActionBroadcast(BROADCAST_ACTION_PLAY_MUSIC)
                }
            }.bindLifecycle(this)
        /**
         * 点击下一首
         */
        imgNavNext.clicks()
            .subscribe {
                nextAction()
                PlayerTracker.trackClick(pageLogger, "next")
            }.bindLifecycle(this)
        /**
         * 点击播放列表
         */
        imgNavList.clicks()
            .subscribe {
                val playList = PlayListLiveDataHolder.playList.value as? List<SongTrackBean>
                // A null playlist opens the panel with an empty list; the position LiveData
                // itself, not its current value, is handed over.
                PlaylistPanel.show(this, playList ?: arrayListOf(), NowPlayingStore.currentSongPosition)
            }.bindLifecycle(this)
        /**
         * 拖动进度条
         */
        sbProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    // SeekBar progress is treated as a percentage from 0 to 100 and is converted
                    // to the duration's units only on release. With duration 200000 and progress
                    // 40, the seek target is 80000. Nothing is sent if duration is null.
                    val percentage = seekBar.progress
                    val duration = NowPlayingStore.duration.value as? Int
                    duration?.let {
                        val position = (percentage.toFloat() / 100 * duration).toInt()
                        sendSongControlActionBroadcast(BROADCAST_ACTION_SEEK_MUSIC, position)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Sends the progress-update control with false when a touch starts; updateSongView
                // sends true when a song is shown.
                sendSongPositionUpdateBroadcast(false)
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val duration = NowPlayingStore.duration.value as? Int
                    duration?.let {
                        // While dragging, only the start-time label follows the thumb, using the
                        // same percentage conversion, and the seeking flag is raised; isSeeking is
                        // not cleared anywhere in this class.
                        val realTime = (progress.toFloat() / 100 * duration).toInt()
                        tvStartTime.text = TimeFormatter.format(realTime)
                        PlayerSettings.isSeeking = true
                    }
                }
            }
        })
    }

    /**
     * 订阅LiveData
     */
    private fun initObservers() {
        // Bound to the lifecycle, so list changes reach onMusicPlayerListChanged only while the
        // screen is active.
        PlayListLiveDataHolder.playList.observe(this, Observer {
            Logger.of(this).info(">>> playList observe changed...")
            onMusicPlayerListChanged()
        })
        // observeForever keeps changeSongTo firing even when the activity is stopped, so song
        // changes keep resolving URLs in the background; it must be removed in onDestroy. The
        // lifecycle observer on the next line handles only the view updates.
        NowPlayingStore.currentSongPosition.observeForever(songPositionChangeObserver)
        NowPlayingStore.currentSongPosition.observe(this, Observer {
            Logger.of(this)
                .info(">>> currentSongPosition changed($it) -> UI 模糊图、歌名、viewpager 位置")
            updateSongView(it)
        })
        NowPlayingStore.playStatus.observe(this, Observer {
            Logger.of(this).info(">>> playStatus changed($it) -> 更新 UI")
            onPlayStatusChanged(it)
        })
        NowPlayingStore.progress.observe(this, Observer {
            onPlayProgressChanged(it)
        })
        NowPlayingStore.duration.observe(this, Observer {
            Logger.of(this).info(">>> duration changed($it)")
            tvEndTime.text = TimeFormatter.format(it)
        })
        NowPlayingStore.onLine.observe(this, Observer {
            changOnlineInfo(it)
        })
        val playList = PlayListLiveDataHolder.playList.value as? List<SongTrackBean>
        // 播放列表为空时，按当前歌单状态加载歌单
        if (playList.isNullOrEmpty()) {
            // When there is no playlist yet, the playlist id from the song status is loaded, and
            // if the list yields a first song, position 0 and that song's id are selected. A blank
            // or missing id leaves the screen empty.
            SongRepository.instance.fetchSongStatus { entity, _ ->
                entity?.playListId?.let {
                    if (it.isBlank()) return@let
                    PlayListLiveDataHolder.updatePlayList(it) { firstSong ->
                        firstSong?.let { song ->
                            NowPlayingStore.currentSongPosition.value = 0
                            NowPlayingStore.songId.value = song.songId
                        }
                    }
                }
            }
        }
        // Seeds the settings' play status from the store once, defaulting to pause when the store
        // holds no string value.
        PlayerSettings.playStatus.value = NowPlayingStore.playStatus.value as? String ?: MUSIC_PAUSE
    }

    /**
     * 播放列表发生变动时的操作
     */
    private fun onMusicPlayerListChanged() {
        // Starts the service only when it is not already running.
        if (!MusicService.isRunning()) {
            Logger.of(this).info(">>> onMusicPlayerListChanged() start Music Service")
            MusicService.start(this)
        }
        // 1. 隐藏空列表提示，显示播放界面
        layoutNoMusic.visibility = View.GONE
        // The empty-list hint is hidden and the player surface shown on every list change.
        groupMusicSurface.visibility = View.VISIBLE
        // 2. 用封面列表刷新唱片视图
        (PlayListLiveDataHolder.playList.value as? List<SongTrackBean>)?.map {
            it.albumCoverUrl
        }?.let {
            // The disc gets one cover URL per song in list order, so disc positions match playlist
            // indices.
            discView.setAlbumCovers(it.toList())
        }
    }

    /**
     * 已播放的进度改变时触发
     */
    private fun onPlayProgressChanged(playProgress: Int) {
        tvStartTime.text = TimeFormatter.format(playProgress)
        val duration = NowPlayingStore.duration.value as? Int
        duration?.let {
            // A zero duration returns early, so the division below never divides by zero.
            if (duration == 0) return
            // For example, 30000 played out of 120000 gives 25.
            val percentage = (playProgress.toFloat() / duration * 100).toInt() // 将已播放的时间 => 转成 百分比，用在 Seekbar 上
            // When the service is not in the foreground, the percentage goes to the service
            // instead and the seek bar is left unchanged.
            if (!MusicService.isForeground()) {
                MusicService.updateProgress(percentage)
                return
            }
            // Animated setProgress exists only from API 24 (N); older devices set the value
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sbProgress.setProgress(percentage, true)
            } else {
                sbProgress.progress = percentage
            }
        }
    }

    /**
     * 播放状态变更时(暂停、播放)
     */
    private fun onPlayStatusChanged(status: String) {
        // Any status other than "play" shows the play icon and pauses the disc rotation.
        when (status) {
            MUSIC_PLAY -> {
                imgNavPlay.setImageResource(R.drawable.ic_music_v2_pause)
                discView.startRotation()
            }
            else -> {
                imgNavPlay.setImageResource(R.drawable.ic_music_v2_play)
                discView.pauseRotation()
            }
        }
    }

    /**
     * 下一首
     */
    private fun nextAction() {
        changSongAction(true)
    }

    /**
     * 上一首
     */
    private fun preAction() {
        changSongAction(false)
    }

    /**
     * 当前页面的对应BroadCastReceiver注册
     */
    private fun registerNotificationReceiver() {
        // These four actions must match the constants checked in playerReceiver; the receiver is
        // unregistered in onDestroy.
        val notificationActionFilter = IntentFilter()
        notificationActionFilter.addAction(BROADCAST_ACTION_PRE_MUSIC)
        notificationActionFilter.addAction(BROADCAST_ACTION_PLAY_MUSIC)
        notificationActionFilter.addAction(BROADCAST_ACTION_NEXT_MUSIC)
        notificationActionFilter.addAction(BROADCAST_ACTION_STOP_MUSIC)
        registerReceiver(playerReceiver, notificationActionFilter)
    }

    /**
     * 当前歌曲位置变化时，获取播放地址并通知切歌
     */
    private fun changeSongTo(position: Int) {
        // Progress is reset first, so the bar starts at 0 for the new song.
        NowPlayingStore.progress.value = 0
        // The index comes from the store, not from the parameter; a missing index, list or song
        // ends the call.
        val songIndex = NowPlayingStore.currentSongPosition.value as? Int ?: return
        val list = PlayListLiveDataHolder.playList.value as? List<SongTrackBean> ?: return
        val song = SongTrackLookup.find(list, songIndex) ?: return
        val url = song.url ?: ""
        val hasInvalidUrl = url.isBlank()
        if (hasInvalidUrl) {
            // A blank URL is fetched by song id. On error the song is skipped forward until
            // failures reach the list size: with three songs that all fail, the first two failures
            // call nextAction and the third resets the counter and stops.
            SongRepository.instance.fetchSong(song.songId) { entity, err ->
                if (err != null) {
                    Toaster.show("获取歌曲失败：$err")
                    PlayerTracker.trackError(pageLogger, "bad_music")
                    fetchFailureCount++
                    if (fetchFailureCount < list.size) {
                        nextAction()
                    } else {
                        fetchFailureCount = 0
                    }
                } else {
                    entity?.url?.let {
                        if (it.isNotBlank()) {
                            fetchFailureCount = 0
                            // The fetched URL is stored on the song, so a later visit to it skips
                            // the fetch; a blank fetched URL sends nothing.
                            song.url = it
                            sendSongChangedBroadcast(song.songId, it, song.albumCoverUrl)
                        }
                    }
                }
            }
        } else {
            // A ready URL resets the failure run and is broadcast at once.
            fetchFailureCount = 0
            sendSongChangedBroadcast(song.songId, url, song.albumCoverUrl)
        }
    }

    // Local-only broadcast carrying the id, URL and cover URL of the song to play.
    private fun sendSongChangedBroadcast(songId: String, songUrl: String, songCoverUrl: String) {
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent(BROADCAST_ACTION_SONG_CHANGED).apply {
                putExtra(BROADCAST_PARAMETER_SONG_CHANGED_ID, songId)
                putExtra(BROADCAST_PARAMETER_SONG_CHANGED_URL, songUrl)
                putExtra(BROADCAST_PARAMETER_SONG_CHANGED_COVER_URL, songCoverUrl)
            })
    }

    // seekPosition defaults to -1 when the action is not a seek; it is put on every control
    // intent.
    private fun sendSongControlActionBroadcast(action: String, seekPosition: Int = -1) {
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent(BROADCAST_ACTION_SONG_CONTROL).apply {
                putExtra(BROADCAST_PARAMETER_SONG_CONTROL, action)
                putExtra(BROADCAST_PARAMETER_SONG_SEEK_POSITION, seekPosition)
            })
    }

    /**
     * 发送是否更新播放位置的广播
     */
    private fun sendSongPositionUpdateBroadcast(isPositionUpdate: Boolean) {
        // Reuses the song-control action with the progress-update control value; the boolean extra
        // carries the flag.
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent(BROADCAST_ACTION_SONG_CONTROL).apply {
                putExtra(
                    BROADCAST_PARAMETER_SONG_CONTROL,
                    BROADCAST_ACTION_PROGRESS_UPDATE
                )
                putExtra(BROADCAST_PARAMETER_SONG_POSITION_UPDATE, isPositionUpdate)
            })
    }

    private fun unregisterNotificationReceiver() {
        // Pairs with registerNotificationReceiver and is called once, from onDestroy.
        unregisterReceiver(playerReceiver)
    }

    /**
     * 根据当前最新专辑图更新模糊图
     */
    private fun updateBlurBg(uri: Uri) {
        // A blur factor of 20 is applied after the URL is set, then every ImageView child of
        // blurBg is switched to CENTER_CROP. The cast requires blurBg to be a RelativeLayout.
        blurBg.setBlurImageByUrl(uri.toString())
        blurBg.setBlurFactor(20)
        for (index in 0 until (blurBg as RelativeLayout).childCount) {
            if (blurBg.getChildAt(index) is ImageView) {
                (blurBg.getChildAt(index) as ImageView).scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
    }

    /**
     * 当前展示歌曲信息发生改变时(当前歌曲位置、封面图、名称、时长)
     */
    @SuppressLint("SetTextI18n")
    private fun updateSongView(currentSongPosition: Int) {
        (PlayListLiveDataHolder.playList.value as? List<SongTrackBean>)?.let {
            val itemCount = it.size
            // An index outside 0 to size-1 skips the view update, but the position-update
            // broadcast below is still sent.
            if (currentSongPosition < 0 || itemCount <= currentSongPosition) return@let
            val uri = Uri.parse(it[currentSongPosition].albumCoverUrl)
            updateBlurBg(uri) // 1. 更新模糊背景图
            tvSongName.text = it[currentSongPosition].songName // 2. 更新歌名
            tvSingerName.text = SongTrackBean.toSingerName(it[currentSongPosition].singers) // 3. 更新歌手名称
            // The end time shows "00:00" until the duration observer sets the real value.
            tvEndTime.text = "00:00" // 4. 更改结束时间
            // Disc and list positions line up because onMusicPlayerListChanged filled the disc in
            // playlist order.
            discView.selectPosition(currentSongPosition)
        }
        // 5. 通知播放位置更新
        sendSongPositionUpdateBroadcast(true)
    }

    /**
     * 返回结果为新歌单时更新播放列表
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request code 1 with a true "result" extra; the playlist id and the songs
        // from PendingPlaylist must both be present.
        if (requestCode == 1
            && data?.getBooleanExtra("result", false) == true
        ) {
            val entityId: String = data!!.getStringExtra("playListId") ?: ""
            val items = PendingPlaylist.songs()
            if (items.isNullOrEmpty() || entityId.isBlank()) return
            Logger.of(this).info(">>> update play list -> ${entityId}, ${items}")
            // When the new list has a first song, index 0 and that song's id are selected;
            // CHANGE_PLAY_LIST is then sent and the playlist is refreshed by id.
            PlayListLiveDataHolder.updatePlayList(entityId, items) { firstSong ->
                firstSong?.let {
                    NowPlayingStore.currentSongPosition.value = 0
                    NowPlayingStore.songId.value = it.songId
                }
            }
            PlayerControl.send(PlayAction.CHANGE_PLAY_LIST)
            // 刷新当前歌单
            SongRepository.instance.refreshPlayList(entityId)
        }
    }

    /**
     * 辅助接口
     */
    override fun onSongSelected(position: Int) {
        // Handles a pick from the playlist panel; out-of-range positions are ignored. Unlike
        // changSongAction, this also moves the disc directly.
        val playlist = PlayListLiveDataHolder.playList.value as? MutableList<SongTrackBean>
        playlist?.let {
            if (position < 0 || position >= it.size) {
                return
            }
            NowPlayingStore.currentSongPosition.value = position
            NowPlayingStore.songId.value = playlist[position].songId
            Logger.of(this).debug(">>> trigger -> playlist change song to ($position)")
            PlayerControl.send(PlayAction.CHANGE_SONG)
            discView.selectPosition(position)
        }
    }

    /**
     * 入口函数、核心函数
     */
    override fun initViews() {
        // Status bar text is set to light rather than dark.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        // Both avatars load through Picasso at the same square size with the same placeholder.
        ImageLoader.load(
            ImageLoader.picasso(),
            lover.avatar.get(), avatarSize, avatarSize,
            R.mipmap.default_avatar_selected_guide, rcImgLover
        )
        ImageLoader.load(
            ImageLoader.picasso(),
            mine.avatar.get(), avatarSize, avatarSize,
            R.mipmap.default_avatar_selected_guide, rcImgMine
        )
        // The service is started before observers subscribe, so onMusicPlayerListChanged normally
        // finds it already running; the receiver is registered last.
        MusicService.start(this)
        initObservers()
        initClickEvents()
        registerNotificationReceiver()
    }

    override fun initLayout(): Int = R.layout.activity_listen_together

    companion object {
        /**
         * Receiver filters and broadcast extras match only on exact string equality with these
         * values.
         */
        private const val BROADCAST_ACTION_PLAY_MUSIC = "playMusic"
        private const val BROADCAST_ACTION_PRE_MUSIC = "preMusic"
        private const val BROADCAST_ACTION_NEXT_MUSIC = "nextMusic"
        private const val BROADCAST_ACTION_STOP_MUSIC = "stopMusic"
        private const val BROADCAST_ACTION_SEEK_MUSIC = "seekMusic"
        private const val BROADCAST_ACTION_PROGRESS_UPDATE = "progressUpdate"
        private const val BROADCAST_ACTION_SONG_CHANGED = "actionSongChanged"
        private const val BROADCAST_ACTION_SONG_CONTROL = "actionSongControl"
        private const val BROADCAST_PARAMETER_SONG_CHANGED_ID = "songChangedSongId"
        private const val BROADCAST_PARAMETER_SONG_CHANGED_URL = "songChangedSongUrl"
        private const val BROADCAST_PARAMETER_SONG_CHANGED_COVER_URL = "songChangedSongCoverUrl"
        private const val BROADCAST_PARAMETER_SONG_CONTROL = "songControl"
        private const val BROADCAST_PARAMETER_SONG_SEEK_POSITION = "songSeekPosition"
        private const val BROADCAST_PARAMETER_SONG_POSITION_UPDATE = "songPositionUpdate"
        /**
         * playStatus values are compared against these two; any other value is treated as not
         * playing.
         */
        private const val MUSIC_PLAY = "play"
        private const val MUSIC_PAUSE = "pause"
    }

    /**
     * 页面首次进入时的埋点
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page view is tracked once per creation of the activity.
        PlayerTracker.trackPageView(pageLogger)
    }

    override fun onDestroy() {
        // After super, the service is stopped, the forever observer removed and the receiver
        // unregistered; without the removal, the observer, which holds this activity, would stay
        // attached to the store.
        super.onDestroy()
        MusicService.stop(this)
        NowPlayingStore.currentSongPosition.removeObserver(songPositionChangeObserver)
        unregisterNotificationReceiver()
    }
}
