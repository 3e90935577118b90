// Stand-in for the maker's ad SDK, which no registry serves (its ad networks need native code
// and servers). Ads are not rebuilt: an ad loads once the SDK is initialised, shows as a plain
// view or page, and reports its callbacks as a watched ad would.
package com.qb.adsdk.api;

import android.app.Activity;
import com.qb.adsdk.callback.AdRewarResponse;

public class QBRewardAd extends QBAd {
    /** How long the stand-in's video runs before it rewards; the user closes it a moment later. */
    static final long VIDEO_MILLIS = 1000;
    static final long CLOSE_MILLIS = 500;
    /** Whether the viewer watches to the end; one who closes early gets no reward. Tests may set it. */
    public static boolean viewerWatchesToEnd = true;

    public QBRewardAd(String unitId) { super(unitId, "reward", 1200); }

    /** Shows the loaded ad: it shows, plays to the end and rewards, then is closed. */
    public QBAdResponse show(Activity activity, String scene, AdRewarResponse.AdRewardInteractionListener listener) {
        QBAdResponse ad = take();
        if (ad == null) return null;
        main.post(listener::onAdShow);
        if (!viewerWatchesToEnd) {
            main.postDelayed(listener::onAdDismiss, CLOSE_MILLIS);
            return ad;
        }
        main.postDelayed(() -> {
            listener.onVideoComplete();
            listener.onReward();
            listener.onReward(true, 0, scene);
        }, VIDEO_MILLIS);
        main.postDelayed(listener::onAdDismiss, VIDEO_MILLIS + CLOSE_MILLIS);
        return ad;
    }
}
