// Stand-in for the Tencent LiteAV video player: the served LiteAV 9.1 has no startVodPlay and
// needs native code. It plays nothing: it takes the URL, reports the events that the app
// listens for (prepared, progress, end) on a timer over the video's duration (the URL's
// "duration" query parameter, in seconds), and honours pause, resume, seek and rate.
// The video view shows a plain dark placeholder.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) { this(context, null); }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(40, 40, 48));
    }
}
