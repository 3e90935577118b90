// Stand-in for the Tencent LiteAV video player: the served LiteAV 9.1 has no startVodPlay and
// needs native code. It plays nothing: it takes the URL, reports the events that the app
// listens for (prepared, progress, end) on a timer over the video's duration (the URL's
// "duration" query parameter, in seconds), and honours pause, resume, seek and rate.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    /**
     * No code reads these cache fields; LiteAV caches played videos with them.
     */
    String cacheFolderPath;
    String cacheMp4ExtName;
    int maxCacheItems;
    int progressInterval = 500;

    public void setCacheFolderPath(String path) { cacheFolderPath = path; }
    public void setCacheMp4ExtName(String name) { cacheMp4ExtName = name; }
    public void setMaxCacheItems(int items) { maxCacheItems = items; }
    public void setProgressInterval(int millis) { progressInterval = millis; }
}
