// Stand-in for the Tencent LiteAV video player: the served LiteAV 9.1 has no startVodPlay and
// needs native code. It plays nothing: it takes the URL, reports the events that the app
// listens for (prepared, progress, end) on a timer over the video's duration (the URL's
// "duration" query parameter, in seconds), and honours pause, resume, seek and rate.
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    public static final int PLAY_EVT_VOD_LOADING_END = 2014;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private boolean loop;
    private boolean playing;
    private float rate = 1f;
    private int durationMs;
    private int positionMs;
    private String url;

    private final Runnable tick = new Runnable() {
        @Override public void run() {
            if (!playing) return;
            positionMs = Math.min(durationMs, positionMs + Math.round(config.progressInterval * rate));
            Bundle progress = new Bundle();
            progress.putInt("EVT_PLAY_PROGRESS_MS", positionMs);
            progress.putInt("EVT_PLAY_DURATION_MS", durationMs);
            event(PLAY_EVT_PLAY_PROGRESS, progress);
            if (positionMs >= durationMs) {
                if (loop) {
                    positionMs = 0;
                } else {
                    playing = false;
                    event(PLAY_EVT_PLAY_END, new Bundle());
                    return;
                }
            }
            main.postDelayed(this, config.progressInterval);
        }
    };

    public TXVodPlayer(Context context) {}

    public void setConfig(TXVodPlayConfig config) { this.config = config; }
    /**
     * The view, render mode and rotation are ignored here, whereas LiteAV draws the video into
     * that view with the chosen fill mode and rotation.
     */
    public void setPlayerView(TXCloudVideoView view) {}
    public void setRenderMode(int mode) {}
    public void setRenderRotation(int rotation) {}
    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
    public void setLoop(boolean loop) { this.loop = loop; }
    public void setRate(float rate) { this.rate = rate; }
    public void setVodListener(ITXVodPlayListener listener) { this.listener = listener; }

    /** Prepares the URL; a URL that cannot be parsed reports a network error. */
    public int startVodPlay(String url) {
        stop();
        this.url = url;
        positionMs = 0;
        String seconds = url == null ? null : Uri.parse(url).getQueryParameter("duration");
        if (seconds == null) {
            main.post(() -> event(PLAY_ERR_NET_DISCONNECT, new Bundle()));
            return -1;
        }
        durationMs = Math.round(Float.parseFloat(seconds) * 1000);
        main.post(() -> {
            event(PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
            event(PLAY_EVT_VOD_LOADING_END, new Bundle());
            if (autoPlay) resume();
        });
        return 0;
    }

    /**
     * clearLastFrame is ignored because no frame is ever drawn; LiteAV uses it to decide whether
     * the view keeps the last frame.
     */
    public int stopPlay(boolean clearLastFrame) {
        stop();
        url = null;
        return 0;
    }

    public void pause() { stop(); }

    public void resume() {
        if (playing || url == null || positionMs >= durationMs) return;
        playing = true;
        main.postDelayed(tick, config.progressInterval);
    }

    public boolean isPlaying() { return playing; }

    public void seek(int seconds) { seek((float) seconds); }

    public void seek(float seconds) { positionMs = Math.max(0, Math.min(durationMs, Math.round(seconds * 1000))); }

    /** In seconds. */
    public float getDuration() { return durationMs / 1000f; }

    private void stop() {
        playing = false;
        main.removeCallbacks(tick);
    }

    private void event(int code, Bundle bundle) {
        if (listener != null) listener.onPlayEvent(this, code, bundle);
    }
}
