/*
 * Wraps a video view around one VOD player. The player plays chapter videos, with pause and resume
 * kept in step by a private flag. initPlayer must run first; until it does, player is null and
 * every call below quietly does nothing. playVideo picks between two paths: play the given URL
 * straight away, or ask the server for the chapter's details and play the URL that comes back. A
 * new start always clears the resumed flag, so the next resumePlayback call is sure to reach the
 * player.
 */
package com.qb.dj.widget

import android.content.Context
import androidx.collection.ArrayMap
import app.model.BookChapterInfoEntity
import app.network.ApiClient
import app.response.ApiResponse
import app.user.AppStorage
import app.util2.RxSchedulers
import app.util2.TimeUtils
import com.qb.dj.module.base.BaseObserver
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

class DJVideoView(context: Context) : TXCloudVideoView(context) {
    var player: TXVodPlayer? = null
        private set
    /**
     * True only after this class called resume and before the next pause, stop or new start. Pause
     * and resume use it so that only real changes reach the player.
     */
    private var resumed = false

    fun stopPlayback() {
        player?.stopPlay(true)
        resumed = false
    }

    fun initPlayer() {
        try {
            player = TXVodPlayer(context)
            val vodConfig = TXVodPlayConfig()
            // Cached files go in the storage "/Download" folder, with at most 15 items. Progress
            // callbacks arrive every 200 ms.
            vodConfig.setCacheFolderPath(AppStorage.getStorageDir(null) + "/Download")
            vodConfig.setCacheMp4ExtName("dj")
            vodConfig.setMaxCacheItems(15)
            vodConfig.setProgressInterval(200)
            player?.setRenderMode(0)
            player?.setRenderRotation(0)
            player?.setConfig(vodConfig)
            // Autoplay is off, so after startVodPlay the video waits for resumePlayback. resumed
            // is false at that point, so resumePlayback will go through.
            player?.setAutoPlay(false)   //自动播放
            player?.setLoop(false)
            player?.setPlayerView(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pausePlayback() {
        if (resumed) {
            player?.pause()
            resumed = false
        }
    }

    fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    fun resumePlayback() {
        if (!resumed) {
            player?.resume()
            resumed = true
        }
    }

    fun seekToPosition(position: Int) {
        player?.seek(position)
    }

    fun seekTo(time: Float) {
        player?.seek(time)
    }

    val duration: Float
        get() = player?.duration ?: 0f

    fun playVideo(
        videoUrl: String,
        bookId: Int,
        chapterId: Int,
        unlockTime: Long,
        position: Int,
        listener: OnVideoLoadListener
    ) {
        // unlockTime is compared as seconds, server time as milliseconds. For example, unlockTime
        // 100 means 100000 ms. Once server time is past that, the chapter info is fetched again,
        // and its URL is played in place of videoUrl.
        if (TimeUtils.getServerTime() > unlockTime * 1000) {
            fetchAndPlay(bookId, chapterId, position, listener)
        } else {
            resumed = false
            player?.startVodPlay(videoUrl)
        }
    }

    fun fetchAndPlay(
        bookId: Int,
        chapterId: Int,
        position: Int,
        listener: OnVideoLoadListener
    ) {
        val param = ArrayMap<String, Any>()
        param["bookId"] = bookId
        param["chapterId"] = chapterId
        ApiClient.getInstance().getApiService().getChapterInfo(param)
            .compose(RxSchedulers::applyIoToMain)
            .subscribe(object : BaseObserver<ApiResponse<BookChapterInfoEntity>>() {

                override fun onNext(bookChapterInfoEntityApiResponse: ApiResponse<BookChapterInfoEntity>) {
                    // Playback starts and the listener is called only when data is present. On an
                    // error or empty data, neither happens.
                    bookChapterInfoEntityApiResponse.data?.let {
                        resumed = false
                        player?.startVodPlay(it.url)
                        listener.onVideoLoaded(position, bookChapterInfoEntityApiResponse.data)

                    }
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * Must be called after initPlayer, or it is silently dropped.
     */
    fun setVodListener(listener: ITXVodPlayListener) {
        player?.setVodListener(listener)
    }

    fun setRate(rate: Float) {
        player?.setRate(rate)
    }

    interface OnVideoLoadListener {
        fun onVideoLoaded(position: Int, info: BookChapterInfoEntity?)
    }
}
