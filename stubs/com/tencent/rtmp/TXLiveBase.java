// Stand-in for the Tencent LiteAV video player: the served LiteAV 9.1 has no startVodPlay and
// needs native code. It plays nothing: it takes the URL, reports the events that the app
// listens for (prepared, progress, end) on a timer over the video's duration (the URL's
// "duration" query parameter, in seconds), and honours pause, resume, seek and rate.
// Its licence check always refuses.
package com.tencent.rtmp;

import android.content.Context;
import android.util.Log;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();

    public static TXLiveBase getInstance() { return INSTANCE; }

    /**
     * Context and key go unused; LiteAV checks the licence with them.
     */
    public void setLicence(Context context, String url, String key) {
        Log.w("TXLiveBase", "licence refused: " + url);
    }
}
