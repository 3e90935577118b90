// Stand-in for the Tencent LiteAV video player: the served LiteAV 9.1 has no startVodPlay and
// needs native code. It plays nothing: it takes the URL, reports the events that the app
// listens for (prepared, progress, end) on a timer over the video's duration (the URL's
// "duration" query parameter, in seconds), and honours pause, resume, seek and rate.
package com.tencent.rtmp

import android.os.Bundle

interface ITXVodPlayListener {
    fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle)
    /**
     * The stub player never calls this; LiteAV reports network status periodically.
     */
    fun onNetStatus(player: TXVodPlayer?, status: Bundle?)
}
